/*
 * Lists downloaded statuses kept by DownloadStore, keeping only those whose local file still
 * exists, and writes the pruned list back to the store. The list starts with one placeholder entry
 * of view type 0. initViews binds the views and builds the adapter over the downloads field, and
 * setListeners wires swipe-to-refresh to loadDownloads. Unlike a one-time load, loadDownloads runs
 * on every visible hint once the views exist, on view creation when already visible, and on every
 * swipe.
 */
package com.ixbemex.status_app_all.fragments;

import android.os.Bundle;
import android.util.Log;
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
import com.ixbemex.status_app_all.storage.DownloadStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import islamic.video.quotes.R;

public class DownloadsFragment extends Fragment {

    private GridLayoutManager layoutManager;
    private List<StatusItem> downloads = new ArrayList<>();
    private View rootView;
    private RelativeLayout downloadsLayout;
    private ItemAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private ImageView emptyImage;

    /**
     * Runs synchronously on the calling thread. It rebuilds downloads as one view-type-0 entry
     * followed by each stored item with a non-zero view type whose file exists, then saves those
     * non-zero entries back. Example: the store holds 3 items and one file was deleted, so
     * downloads gets 1 + 2 entries and the store is saved with 2.
     */
    public void loadDownloads(){

        swipeRefresh.setRefreshing(true);
        DownloadStore downloadStore = new DownloadStore(getActivity().getApplicationContext());
        List<StatusItem> downloadsArray = downloadStore.loadStatuses();

        if (downloadsArray == null) {
            downloadsArray = new ArrayList<>();
        }

        downloads.clear();
        // The view-type-0 entry is always first; stored entries of type 0 are skipped below, so
        // this is the only one in the list.
        StatusItem ad1 = new StatusItem();
        ad1.setViewType(0);
        downloads.add(ad1);

        for (int i = 0; i < downloadsArray.size(); i++) {
            if (downloadsArray.get(i).getViewType() != 0){
                File statusFile = new File(downloadsArray.get(i).getLocalPath());
                if (statusFile.exists()){
                    StatusItem downloadItem = downloadsArray.get(i);
                    Log.v("MY_KIND", downloadItem.getKind());
                    downloads.add(downloadItem);
                }
            }
        }

        // Dropping the type-0 entry before saving keeps it out of the store, so it is not
        // duplicated on the next load.
        ArrayList<StatusItem> newList = new ArrayList<>();
        for (int i = 0; i < downloads.size(); i++) {
            if (downloads.get(i).getViewType() != 0){
                newList.add(downloads.get(i));
            }
        }
        downloadStore.saveStatuses(newList);

        // A size of 1 means only the type-0 entry is present, so no stored file survived and the
        // empty image is shown instead.
        if (downloads.size() == 1){
            emptyImage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            adapter.notifyDataSetChanged();
            emptyImage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        swipeRefresh.setRefreshing(false);

    }

    public void initViews(View view){
        downloadsLayout = view.findViewById(R.id.activity_downloads);
        recyclerView = view.findViewById(R.id.recycle_view_home_download);
        swipeRefresh = view.findViewById(R.id.swipe_refreshl_home_download);
        emptyImage = view.findViewById(R.id.imageView_empty_download);

        // One span in vertical orientation gives a single scrolling column.
        layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);

        // Initializing.

        recyclerView = rootView.findViewById(R.id.recycle_view_home_download);
        swipeRefresh = rootView.findViewById(R.id.swipe_refreshl_home_download);

        // The adapter is built over the downloads field, which loadDownloads clears and refills in
        // place.
        adapter = new ItemAdapter(this.downloads, null, getActivity(), false, true);

        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setListeners(){
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDownloads();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_downloads, container, false);

        AppPreferences appPreferences = new AppPreferences(getActivity().getApplicationContext());

        initViews(rootView);
        setListeners();
        // A visible hint that came before this view was made is taken up here.
        if (getUserVisibleHint()) {
            loadDownloads();
        }

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This is called on every visible hint. If it comes before onCreateView, the load waits
        // for the view.
        if (isVisibleToUser && swipeRefresh != null){
            // Reloading on each visibility change picks up files downloaded or deleted while the
            // fragment was hidden.
            loadDownloads();
        }
    }
}
