/*
 * Shows a paged, scrollable list of statuses fetched from the server with the stored order and
 * language settings. refresh empties the list and asks for page 0, and the scroll listener asks
 * for the next page when the end of the list comes into view; both go through loadPage, whose
 * answer arrives later and goes to showPage or showError. page and canLoadMore are the shared
 * state: loadPage clears canLoadMore so scrolling does not ask again while a page is on its way,
 * and showPage or showError sets it again. The screen switches between the list, the empty image
 * and the error panel according to whether any items are held.
 */
package com.ixbemex.status_app_all.screens.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixbemex.status_app_all.adapter.ItemAdapter;
import com.ixbemex.status_app_all.c.ApiClient;
import com.ixbemex.status_app_all.c.StatusApi;
import com.ixbemex.status_app_all.model.StatusItem;
import com.ixbemex.status_app_all.storage.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import islamic.video.quotes.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen's first page: the latest statuses in the chosen language and order, a page
 * more each time the list is scrolled to its end.
 */
public class HomeFragment extends Fragment {

    /**
     * The adapter is given this same list, so changes to it appear after notifyDataSetChanged.
     */
    private final List<StatusItem> items = new ArrayList<>();
    private ItemAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout errorLayout;
    private RelativeLayout loadMoreLayout;
    private ImageView emptyImage;
    private AppPreferences prefs;
    /**
     * The next page to ask for; it moves on only when a page brought items.
     */
    private int page = 0;
    /**
     * Cleared while a page is on its way, and after an empty page until the next refresh.
     */
    private boolean canLoadMore = true;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        prefs = new AppPreferences(requireContext());
        recyclerView = view.findViewById(R.id.recycler_view_home);
        swipeRefresh = view.findViewById(R.id.swipe_refreshl_home);
        errorLayout = view.findViewById(R.id.linear_layout_page_error);
        loadMoreLayout = view.findViewById(R.id.relative_layout_load_more);
        emptyImage = view.findViewById(R.id.imageView_empty_home);
        layoutManager = new LinearLayoutManager(getActivity());
        adapter = new ItemAdapter(items, null, getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count (dy > 0). Example: with 5 children visible, the
                // first visible position at 15 and 20 items held, 5 + 15 >= 20, so the next page
                // is requested.
                if (dy > 0 && canLoadMore && layoutManager.getChildCount()
                        + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount()) {
                    loadPage();
                }
            }
        });
        // A swipe and the error panel's retry button both start over from page 0.
        swipeRefresh.setOnRefreshListener(this::refresh);
        view.findViewById(R.id.button_try_again).setOnClickListener(v -> refresh());
        refresh();
        return view;
    }

    private void refresh() {
        // The list empties at once, so no old items stay on screen while page 0 loads. canLoadMore
        // is not reset here: loadPage clears it, and a page that brings items sets it again, which
        // is how the stop after an empty page is lifted.
        items.clear();
        adapter.notifyDataSetChanged();
        page = 0;
        swipeRefresh.setRefreshing(true);
        loadPage();
    }

    private void loadPage() {
        canLoadMore = false;
        // The load-more footer shows only for later pages; the first page uses the swipe spinner
        // that refresh turns on.
        if (page > 0) {
            loadMoreLayout.setVisibility(View.VISIBLE);
        }
        // Order and language are read again on every request, so a changed setting applies from
        // the next page.
        ApiClient.getInstance().create(StatusApi.class)
                .getStatuses(page, prefs.getString("ORDER_DEFAULT_STATUS"), prefs.getString("LANGUAGE_DEFAULT"))
                .enqueue(new Callback<List<StatusItem>>() {
                    @Override
                    public void onResponse(Call<List<StatusItem>> call, Response<List<StatusItem>> response) {
                        if (response.isSuccessful()) {
                            showPage(response.body());
                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<StatusItem>> call, Throwable t) {
                        showError();
                    }
                });
    }

    private void showPage(List<StatusItem> pageItems) {
        // The answer can arrive after the view is gone, and the fields would then still point at
        // the old view's widgets.
        if (getView() == null) {
            return;
        }
        swipeRefresh.setRefreshing(false);
        loadMoreLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        // An empty page leaves page and canLoadMore unchanged, so scrolling asks for nothing more
        // until refresh. Example: after pages 0 and 1 brought items, page is 2; an empty answer
        // for page 2 keeps it at 2.
        if (!pageItems.isEmpty()) {
            items.addAll(pageItems);
            adapter.notifyDataSetChanged();
            page++;
            canLoadMore = true;
        }
        // If nothing is held after the answer, the empty image takes the list's place.
        emptyImage.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void showError() {
        if (getView() == null) {
            return;
        }
        swipeRefresh.setRefreshing(false);
        loadMoreLayout.setVisibility(View.GONE);
        // An error with nothing shown replaces everything with the error panel. With items already
        // shown, the list stays and canLoadMore is set again, so the next scroll to the end asks
        // for the same page again, since page did not move.
        if (items.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            canLoadMore = true;
        }
    }
}
