/*
 * Fetches the category list from a remote API through Retrofit and shows it in a single-column
 * grid, switching between the list, a loading layout and an error layout. onCreateView inflates
 * the layout, initViews binds the views and builds the adapter over the categories field, and
 * setListeners makes both swipe-to-refresh and the retry button call loadCategories. The first
 * automatic load runs once: in onCreateView if the fragment is already marked visible, otherwise
 * in setUserVisibleHint once the views exist. The response callbacks refill the same categories
 * list the adapter was built with, then notify it.
 */
package com.ixbemex.status_app_all.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixbemex.status_app_all.adapters.CategoryAdapter;
import com.ixbemex.status_app_all.c.ApiClient;
import com.ixbemex.status_app_all.c.StatusApi;
import com.ixbemex.status_app_all.model.Category;

import java.util.ArrayList;
import java.util.List;

import islamic.video.quotes.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoriesFragment extends Fragment {

    private GridLayoutManager layoutManager;
    /**
     * Set to true just before the first automatic load, so later visibility hints do not fetch
     * again; swipe and retry call loadCategories directly and ignore it.
     */
    private boolean hasLoaded = false;
    /**
     * The response callback clears and refills this same list object, then notifies the adapter
     * that was constructed with it, so the field must not be reassigned.
     */
    private List<Category> categories = new ArrayList<>();
    private CategoryAdapter adapter;
    private RelativeLayout loadMoreLayout;
    private Button retryButton;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout errorLayout;
    private LinearLayout loadingLayout;
    private RecyclerView recyclerView;
    private View rootView;

    private void setListeners() {
        // Swipe refresh layout

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCategories();
            }
        });

        // Retry Button.

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategories();
            }
        });
    }

    private void initViews() {
        loadMoreLayout = rootView.findViewById(R.id.relative_layout_load_more);
        retryButton = rootView.findViewById(R.id.button_try_again);
        swipeRefresh = rootView.findViewById(R.id.swipe_refreshl_categroies_fragment);
        errorLayout = rootView.findViewById(R.id.linear_layout_page_error);
        loadingLayout = rootView.findViewById(R.id.linear_layout_load_categroies_fragment);
        recyclerView = rootView.findViewById(R.id.recycler_view_categroies_fragment);
        // A span count of 1 makes the grid lay items out in one column.
        layoutManager = new GridLayoutManager(getActivity(), 1);

        adapter = new CategoryAdapter(this.categories, getActivity());

        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Shows the refresh spinner, then enqueues an asynchronous request; Retrofit on Android
     * delivers the callbacks on the main thread, so they update views directly and each path ends
     * by hiding the spinner.
     */
    public void loadCategories(){
        // Refresh Layout
        swipeRefresh.setRefreshing(true);

        // Getting retrofit intance.
        StatusApi statusApi = ApiClient.getInstance().create(StatusApi.class);

        Call<List<Category>> call = statusApi.getCategories();

        call.enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                // Only a 2xx status reaches this branch. An empty body keeps the previous items
                // yet still shows the list: after 5 categories, a refresh that returns [] still
                // shows those 5.
                if (response.isSuccessful()){
                    // A check if responsed data is empty.
                    if (response.body().size() != 0){
                        // Clearing first list.
                        categories.clear();
                        // This for loop is to make sure that all the categories we got is added to the
                        // main categories list.
                        for (int i = 0; i < response.body().size(); i++) {
                            // Items are appended in response order after the clear, so the list
                            // mirrors the latest non-empty response.
                            categories.add(response.body().get(i));
                        }
                        adapter.notifyDataSetChanged();
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                } else {
                    // Showing the error layout.
                    recyclerView.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
                // Refresh Layout
                swipeRefresh.setRefreshing(false);

            }
            // Network or conversion failures show the same error layout as a non-2xx response; the
            // retry button then calls loadCategories again.
            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                // Showing the error layout.
                recyclerView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                // Refresh Layout
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for this fragment to receive onCreateOptionsMenu and onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_categories, container, false);

        initViews();
        setListeners();
        // A visible hint that came before this view was made is taken up here.
        if (getUserVisibleHint() && !hasLoaded) {
            // The flag is set before the request starts, so a failed first load is not retried
            // automatically; the user must retry or swipe.
            hasLoaded = true;
            loadCategories();
        }

        return rootView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves every menu item for other handlers to process.
        return false;
    }


    @Override
    public void onCreateOptionsMenu( Menu menu,  MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // setUserVisibleHint can be called before onCreateView; the load then waits for the view.
        if (isVisibleToUser && !hasLoaded && swipeRefresh != null) {
            // Reaching here means swipeRefresh is non-null, so initViews has run; when the hint
            // arrives earlier, hasLoaded stays false and onCreateView performs the load instead.
            hasLoaded = true;

            loadCategories();
        }
    }
}
