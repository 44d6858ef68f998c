/*
 * Shows statuses saved in FavoriteStore in a single-column list headed by one view-type-0 entry,
 * inserting native ad entries after every adInterval favorites when ads are enabled. initViews
 * reads the preferences first and sets adsEnabled and adInterval, then binds the views and builds
 * the adapter over the favorites field. loadFavorites runs on view creation when visible, on each
 * later visibility hint and on swipe, and each caller resets itemCounter first. bothNetworkToggle
 * is not reset, so alternation between the two ad view types carries over from one load to the
 * next.
 */
package com.ixbemex.status_app_all.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixbemex.status_app_all.adapter.ItemAdapter;
import com.ixbemex.status_app_all.model.StatusItem;
import com.ixbemex.status_app_all.storage.AppPreferences;
import com.ixbemex.status_app_all.storage.FavoriteStore;

import java.util.ArrayList;
import java.util.List;

import islamic.video.quotes.R;

public class FavoritesFragment extends Fragment {

    private GridLayoutManager layoutManager;
    private List<StatusItem> favorites = new ArrayList<>();
    private RelativeLayout favoritesLayout;
    private View rootView;
    private ItemAdapter adapter;
    /**
     * Holds 0 or 1 to alternate between view types 11 and 6 when the ad type is BOTH; it persists
     * across reloads.
     */
    private int bothNetworkToggle = 0;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private ImageView emptyImage;
    /**
     * Counts favorites added since the last ad entry; it reaches adInterval, then resets to 0.
     */
    private int itemCounter = 0;
    /**
     * When ads are enabled, initViews replaces this default with the integer from
     * ADMIN_NATIVE_LINES.
     */
    private int adInterval = 8; // This is an ad interval, the ad will be loaded every nth item.
    private boolean adsEnabled = false;

    /**
     * With an empty store, the favorites list is left as it was and the adapter is not notified;
     * only the empty image is shown. Example with adInterval 3, type BOTH, toggle 0 and 7
     * favorites: type 0, f1, f2, f3, type 11, f4, f5, f6, type 6, f7, which is 10 entries.
     */
    private void loadFavorites(){

        swipeRefresh.setRefreshing(true);
        FavoriteStore favoriteStore = new FavoriteStore(getActivity().getApplicationContext());
        List<StatusItem> favoritesArray = favoriteStore.loadStatuses();

        if (favoritesArray == null) {
            favoritesArray = new ArrayList<>();
        }

        // Getting the preferences from the database.
        AppPreferences appPreferences = new AppPreferences(getActivity().getApplicationContext());

        if (favoritesArray.size() != 0){
            favorites.clear();

            StatusItem ad1 = new StatusItem();
            ad1.setViewType(0);
            favorites.add(ad1);

            for (int i = 0; i < favoritesArray.size(); i++){
                StatusItem favoriteItem = (StatusItem) favoritesArray.get(i);
                favorites.add(favoriteItem);

                // An extra job which is loading the ads
                if (adsEnabled == true){
                    itemCounter++;
                    // Equality is only reached when adInterval is at least 1; with 0 or a negative
                    // value the counter climbs past it and no ads are inserted.
                    if (itemCounter == adInterval) {
                        itemCounter = 0;
                        if (appPreferences.getString("ADMIN_NATIVE_TYPE").equals("ADMOB")){
                            StatusItem admobAd = new StatusItem();
                            // The ADMOB type inserts an entry of view type 11, and the FACEBOOK
                            // type one of view type 6.
                            admobAd.setViewType(11);

                            favorites.add(admobAd);
                        } else if (appPreferences.getString("ADMIN_NATIVE_TYPE").equals("FACEBOOK")){
                            StatusItem facebookAd = new StatusItem();
                            facebookAd.setViewType(6);

                            favorites.add(facebookAd);
                        } else if (appPreferences.getString("ADMIN_NATIVE_TYPE").equals("BOTH")){
                            // BOTH alternates the two entry types: 0 adds type 11 and flips to 1,
                            // and 1 adds type 6 and flips back.
                            if (bothNetworkToggle == 0){
                                StatusItem admobAd = new StatusItem();
                                admobAd.setViewType(11);

                                favorites.add(admobAd);
                                bothNetworkToggle = 1;
                            } else if (bothNetworkToggle == 1){
                                StatusItem facebookAd = new StatusItem();
                                facebookAd.setViewType(6);

                                favorites.add(facebookAd);
                                bothNetworkToggle = 0;
                            }
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
            emptyImage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        swipeRefresh.setRefreshing(false);

    }

    public void initViews(View view){
        // Native ads are shown unless disabled or the user is subscribed.
        AppPreferences appPreferences = new AppPreferences(getActivity().getApplicationContext());
        // Any value other than FALSE enables ads; parseInt throws NumberFormatException if
        // ADMIN_NATIVE_LINES is not an integer.
        if (!appPreferences.getString("ADMIN_NATIVE_TYPE").equals("FALSE")) {
            adsEnabled = true;
            adInterval = Integer.parseInt(appPreferences.getString("ADMIN_NATIVE_LINES"));
        }
        // Checked after the ad type, so SUBSCRIBED set to TRUE disables ads whatever the type is.
        if (appPreferences.getString("SUBSCRIBED").equals("TRUE")) {
            adsEnabled = false;
        }

        favoritesLayout = view.findViewById(R.id.activity_favorites);
        recyclerView = view.findViewById(R.id.recycle_view_home_favorite);
        swipeRefresh = view.findViewById(R.id.swipe_refreshl_home_favorite);
        emptyImage = view.findViewById(R.id.imageView_empty_favorite);

        layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);

        // Initializing.

        recyclerView = rootView.findViewById(R.id.recycle_view_home_favorite);
        swipeRefresh = rootView.findViewById(R.id.swipe_refreshl_home_favorite);

        // The adapter is built over the favorites field, which loadFavorites clears and refills in
        // place.
        adapter = new ItemAdapter(this.favorites, null, getActivity(), true);

        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setListeners(){
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                itemCounter = 0; // Restarting the counter from the beginnging.
                loadFavorites();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_favorites, container, false);

        AppPreferences appPreferences = new AppPreferences(getActivity().getApplicationContext());

        initViews(rootView);
        setListeners();
        // A visible hint that came before this view was made is taken up here.
        if (getUserVisibleHint()) {
            // Resetting here makes ad positions count from the first favorite, matching refreshes
            // and later visibility hints.
            itemCounter = 0;
            loadFavorites();
        }

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the fragment becomes visible after its views exist, so favorites
        // changed elsewhere appear.
        if (isVisibleToUser && swipeRefresh != null){
            itemCounter = 0; // Restarting the counter from the beginnging.
            loadFavorites();
        }
    }
}
