/*
 * Shows the statuses of one category, passed in by the launching intent, in a vertically scrolling
 * list. It first asks for the category's featured statuses, then fetches the first regular page,
 * and fetches later pages as the user scrolls to the bottom. Both lists belong to the activity and
 * are handed to one ItemAdapter. Every load appends to those lists in place and then notifies the
 * adapter. While loading, marker items for native ads are inserted at a fixed interval, which is
 * read from preferences. A banner ad is also loaded unless the user is subscribed.
 */
package com.ixbemex.status_app_all.ui.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.ixbemex.status_app_all.adapter.ItemAdapter;
import com.ixbemex.status_app_all.storage.AppPreferences;
import com.ixbemex.status_app_all.c.StatusApi;
import com.ixbemex.status_app_all.model.StatusItem;

import islamic.video.quotes.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Scroll metrics, recomputed on every downward scroll event to decide whether the last row has
     * come into view.
     */
    private int visibleItemCount,totalItemCount,firstVisibleItem;
    private RelativeLayout loadMoreLayout;
    private Button tryAgainButton;
    private ImageView emptyImage;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout errorLayout;
    private int categoryId;
    /**
     * Read from the launching intent's extras. Any non-null from makes back and up navigation open
     * MainActivity instead of returning to the previous screen.
     */
    private String from,title,image;
    private Boolean hasLoaded;
    /**
     * page is the page index sent with the next regular request, and it advances only after a
     * non-empty page. nativeAdToggle flips between 0 and 1 to alternate ad types in BOTH mode. The
     * interval of 8 is used only until initViews reads ADMIN_NATIVE_LINES.
     */
    private Integer nativeAdToggle = 0,page = 0,nativeAdInterval = 8;
    private String language = "0";
    private AppPreferences prefs;
    /**
     * Both lists are the adapter's own backing lists, so they are cleared and filled in place and
     * never reassigned. A new list here would leave the adapter showing the old one.
     */
    private List<StatusItem> featuredItems = new ArrayList<>(),items = new ArrayList<>();
    private ItemAdapter adapter;
    /**
     * Gate for infinite scroll. It goes false when a next-page request starts and true again only
     * after a non-empty successful page. An empty page, an error response or a failure therefore
     * stops further loading until a refresh or retry resets it.
     */
    private boolean canLoadMore = true;
    /**
     * Counts regular items added since the last ad marker. It carries across pages: with an
     * interval of 8, a first page of 5 items leaves it at 5, so the 3rd item of the next page
     * triggers an ad.
     */
    private Integer itemCounter = 0;
    private Boolean nativeAdsEnabled = false;

    @Override
    public void onBackPressed() {
        // Opened with a from extra, the activity replaces itself with MainActivity and finishes.
        // Otherwise normal back handling runs. Both paths use the same back animation.
        if(from != null){
            Intent intent = new Intent(CategoryActivity.this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.back_enter,R.anim.back_exit);
            finish();
        }
        else{
            super.onBackPressed();
            overridePendingTransition(R.anim.back_enter,R.anim.back_exit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // These keys must match those set by whoever starts this activity. getInt yields 0 when id
        // is absent.
        categoryId = extras.getInt("id");
        from = extras.getString("from");
        title = extras.getString("title");
        image = extras.getString("image");
        // prefs to get default language
        prefs = new AppPreferences(getApplicationContext());
        language = prefs.getString("LANGUAGE_DEFAULT");
        setContentView(R.layout.activity_category);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is wrapped in a font tag so the toolbar text renders white.
        // setSupportActionBar must run before getSupportActionBar, or the latter has no bar to
        // return.
        toolbar.setTitle(Html.fromHtml("<font color=\"#ffffff\">" + title + "</font>"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Order matters here. initViews creates the adapter and finds the swipe layout, both of
        // which loadFirstPage and setupSwipeRefresh use, so it must run first.
        initViews();
        loadFirstPage();
        loadBannerAd();
        setupSwipeRefresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow follows the same two paths as onBackPressed.
        if (id == android.R.id.home) {
            if(from != null){
                Intent intent = new Intent(CategoryActivity.this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.back_enter,R.anim.back_exit);
                finish();
            }
            else{
                super.onBackPressed();
                overridePendingTransition(R.anim.back_enter,R.anim.back_exit);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the exact stored string TRUE counts as subscribed. Any other value, including a
     * different case, does not.
     */
    public boolean isSubscribed(){
        AppPreferences prefs = new AppPreferences(getApplicationContext());
        if(prefs.getString("SUBSCRIBED").equals("TRUE")){
            return true;
        }
        return false;
    }

    /**
     * A refresh clears both lists, returns page to 0 and itemCounter to 0, and re-enables paging
     * before reloading. This restarts ad spacing from the first item. The adapter is notified
     * before the reload so old rows disappear at once. nativeAdToggle is not reset, so BOTH mode
     * continues alternating from its last ad type.
     */
    public void setupSwipeRefresh(){
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                items.clear();
                featuredItems.clear();
                page = 0;
                itemCounter = 0;
                canLoadMore = true;
                adapter.notifyDataSetChanged();
                loadFirstPage();
            }
        });
        // The retry button reloads the same way as a swipe refresh.
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.clear();
                featuredItems.clear();
                page = 0;
                itemCounter = 0;
                canLoadMore = true;
                adapter.notifyDataSetChanged();
                loadFirstPage();
            }
        });
    }

    public void initViews(){
        AppPreferences prefs = new AppPreferences(getApplicationContext());
        // Native ads turn on for any ADMIN_NATIVE_TYPE other than FALSE. The interval is then
        // parsed from ADMIN_NATIVE_LINES, and Integer.parseInt throws NumberFormatException if
        // that value is not numeric.
        if(!prefs.getString("ADMIN_NATIVE_TYPE").equals("FALSE")){
            nativeAdsEnabled = true;
            nativeAdInterval = Integer.parseInt(prefs.getString("ADMIN_NATIVE_LINES"));
        }
        // A subscription overrides the admin setting, so subscribed users never get ad markers
        // inserted.
        if(prefs.getString("SUBSCRIBED").equals("TRUE")){
            nativeAdsEnabled = false;
        }
        emptyImage = (ImageView) findViewById(R.id.imageView_empty_category);
        loadMoreLayout =(RelativeLayout) findViewById(R.id.relative_layout_load_more);
        tryAgainButton = (Button) findViewById(R.id.button_try_again);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refreshl_image_category);
        errorLayout = (LinearLayout) findViewById(R.id.linear_layout_page_error);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_image_category);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The adapter receives the regular list, the featured list, the category id, title, image
        // and the mode string category. The featured list is passed separately and is not merged
        // into items.
        adapter = new ItemAdapter(items,null,this,null,featuredItems,categoryId,title,image,"category");
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //check for scroll down
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
                    // Loads when the last visible row reaches the end of the list. For example, 5
                    // visible children starting at position 15 of 20 items gives 5 + 15 >= 20, so
                    // the next page is requested.
                    if (canLoadMore) {
                        if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                            // The flag is cleared before the request starts, so further scroll
                            // events during the network call cannot queue duplicate requests for
                            // the same page.
                            canLoadMore = false;
                            loadNextPage();
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the refresh spinner, requests featured statuses, then always chains into loadItems on
     * both success and failure. Featured items therefore never block the regular list. loadItems
     * also turns the spinner off.
     */
    public void loadFirstPage(){
        swipeRefreshLayout.setRefreshing(true);
        com.ixbemex.status_app_all.c.StatusApi services = com.ixbemex.status_app_all.c.ApiClient.getInstance().create(StatusApi.class);
        // Uses the current page, which is 0 on first open and after a reset. loadItems then sends
        // that same page for the regular list.
        Call<List<StatusItem>> call = services.getFeaturedStatusByCategory(page,prefs.getString("ORDER_DEFAULT_STATUS"),language,categoryId);
        call.enqueue(new Callback<List<StatusItem>>() {
            @Override
            public void onFailure(Call<List<StatusItem>> call, Throwable t) {
                loadItems();
            }

            @Override
            public void onResponse(Call<List<StatusItem>> call, Response<List<StatusItem>> response) {
                if(response.isSuccessful()){
                    // An empty or unsuccessful featured result leaves featuredItems as it was.
                    // Each returned item is tagged with view type 1 before it is stored.
                    if(response.body().size() != 0){
                        featuredItems.clear();
                        for(int i=0;i<response.body().size();i++){
                            StatusItem item = response.body().get(i);
                            item.setViewType(1);
                            featuredItems.add(item);
                        }
                    }
                }
                loadItems();
            }
        });
    }

    /**
     * Fetches the page at the current index and shows the bottom loading row until the call ends.
     * On failure only that row is hidden, and canLoadMore stays false.
     */
    public void loadNextPage(){
        loadMoreLayout.setVisibility(View.VISIBLE);
        com.ixbemex.status_app_all.c.StatusApi services  = com.ixbemex.status_app_all.c.ApiClient.getInstance().create(StatusApi.class);
        Call<List<StatusItem>> call = services.getStatusByCategory(page,prefs.getString("ORDER_DEFAULT_STATUS"),language,categoryId);
        call.enqueue(new Callback<List<StatusItem>>() {
            @Override
            public void onFailure(Call<List<StatusItem>> call, Throwable t) {
                loadMoreLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<List<StatusItem>> call, Response<List<StatusItem>> response) {
                com.ixbemex.status_app_all.c.ApiClient.handleResponse(CategoryActivity.this,response);
                if(response.isSuccessful()){
                    // Each fetched item is appended, followed by an ad marker whenever itemCounter
                    // reaches the interval. The marker has view type 11 for ADMOB and 6 for
                    // FACEBOOK. For BOTH, the types alternate 11, 6, 11 through nativeAdToggle.
                    // With an interval of 4, ten new items produce markers after the 4th and the
                    // 8th.
                    if(response.body().size() != 0){
                        for(int i=0;i<response.body().size();i++){
                            items.add(response.body().get(i));
                            if(nativeAdsEnabled){
                                itemCounter++;
                                if(itemCounter == nativeAdInterval) {
                                    itemCounter = 0;
                                    if (prefs.getString("ADMIN_NATIVE_TYPE").equals("ADMOB")) {
                                        StatusItem item = new StatusItem();
                                        item.setViewType(11);
                                        items.add(item);
                                    } else if (prefs.getString("ADMIN_NATIVE_TYPE").equals("FACEBOOK")) {
                                        StatusItem item = new StatusItem();
                                        item.setViewType(6);
                                        items.add(item);
                                    } else if (prefs.getString("ADMIN_NATIVE_TYPE").equals("BOTH")) {
                                        // Exactly one branch runs per marker, so consecutive BOTH
                                        // markers always differ in type.
                                        if (nativeAdToggle == 0) {
                                            StatusItem item = new StatusItem();
                                            item.setViewType(11);
                                            items.add(item);
                                            nativeAdToggle = 1;
                                        } else if (nativeAdToggle == 1) {
                                            StatusItem item = new StatusItem();
                                            item.setViewType(6);
                                            items.add(item);
                                            nativeAdToggle = 0;
                                        }
                                    }
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Advancing page and reopening the gate happen only here. A repeated empty
                        // page keeps page unchanged and leaves scrolling disabled.
                        page++;
                        canLoadMore = true;
                    }
                }
                // The load-more row is hidden after every response, whatever its outcome.
                loadMoreLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the first regular page right after the featured call; the spinner stops whether the
     * request gets a response or fails.
     */
    public void loadItems(){
        com.ixbemex.status_app_all.c.StatusApi services = com.ixbemex.status_app_all.c.ApiClient.getInstance().create(StatusApi.class);
        Call<List<StatusItem>> call = services.getStatusByCategory(page,prefs.getString("ORDER_DEFAULT_STATUS"),language,categoryId);
        call.enqueue(new Callback<List<StatusItem>>() {
            @Override
            public void onFailure(Call<List<StatusItem>> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                emptyImage.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(Call<List<StatusItem>> call, Response<List<StatusItem>> response) {
                swipeRefreshLayout.setRefreshing(false);
                com.ixbemex.status_app_all.c.ApiClient.handleResponse(CategoryActivity.this,response);
                // A header marker of view type 10 is appended ahead of the regular items, but only
                // when the featured call stored at least one item. It is appended even if this
                // request then fails.
                if(featuredItems.size() > 0) {

                    // featured items title
                    StatusItem item = new StatusItem();
                    item.setViewType(10);
                    items.add(item);
                    adapter.notifyDataSetChanged();
                }

                // Three outcomes are possible. Items make the list visible. A successful empty
                // page shows the empty image. An unsuccessful response shows the error layout with
                // the retry button, and hides both the list and the empty image.
                if(response.isSuccessful()){
                    if(response.body().size() != 0){
                        for(int i=0;i<response.body().size();i++){
                            items.add(response.body().get(i));
                            if(nativeAdsEnabled) {
                                itemCounter++;
                                if (itemCounter == nativeAdInterval) {
                                    itemCounter = 0;
                                    if (prefs.getString("ADMIN_NATIVE_TYPE").equals("ADMOB")) {
                                        StatusItem item = new StatusItem();
                                        item.setViewType(11);
                                        items.add(item);
                                    } else if (prefs.getString("ADMIN_NATIVE_TYPE").equals("FACEBOOK")) {
                                        StatusItem item = new StatusItem();
                                        item.setViewType(6);
                                        items.add(item);
                                    } else if (prefs.getString("ADMIN_NATIVE_TYPE").equals("BOTH")) {

                                        if (nativeAdToggle == 0) {
                                            StatusItem item = new StatusItem();
                                            item.setViewType(11);
                                            items.add(item);
                                            nativeAdToggle = 1;
                                        } else if (nativeAdToggle == 1) {
                                            StatusItem item = new StatusItem();
                                            item.setViewType(6);
                                            items.add(item);
                                            nativeAdToggle = 0;
                                        }

                                    }

                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        page++;
                        hasLoaded = true;
                        emptyImage.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }else{
                        emptyImage.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    errorLayout.setVisibility(View.GONE);
                }else{
                    emptyImage.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Builds an AdMob banner at runtime with the smart banner size and the unit id stored under
     * ADMIN_BANNER_ADMOB_ID. It is added to the adView container, and the listener makes it
     * visible once an ad has loaded.
     */
    public void loadAdmobBanner(){

        AppPreferences prefs = new AppPreferences(getApplicationContext());
        // load admob banner
        LinearLayout ll = (LinearLayout) findViewById(R.id.adView);
        final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        adView.setAdUnitId(prefs.getString("ADMIN_BANNER_ADMOB_ID"));
        // Create an ad request.
        com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
        com.google.android.gms.ads.AdRequest adRequest = builder.build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        // add to linear layout
        ll.addView(adView);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Code to show Admob Banner
                adView.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Nothing is loaded for subscribed users. FACEBOOK and ADMOB load their own banner. BOTH
     * alternates between them across calls, using the last shown type stored in preferences.
     */
    public void loadBannerAd(){
        if(!isSubscribed()){
            AppPreferences prefs = new AppPreferences(getApplicationContext());
            if(prefs.getString("ADMIN_BANNER_TYPE").equals("FACEBOOK")){
                loadFacebookBanner();
            }
            if(prefs.getString("ADMIN_BANNER_TYPE").equals("ADMOB")){
                loadAdmobBanner();
            }

            if(prefs.getString("ADMIN_BANNER_TYPE").equals("BOTH")){
                // If the last banner was FACEBOOK, ADMOB is stored and shown this time. Any other
                // stored value, including none yet, leads to FACEBOOK. So successive opens go
                // FACEBOOK, ADMOB, FACEBOOK.
                if(prefs.getString("Banner_Ads_display").equals("FACEBOOK")){
                    prefs.putString("Banner_Ads_display","ADMOB");
                    loadAdmobBanner();
                }
                else{
                    prefs.putString("Banner_Ads_display","FACEBOOK");
                    loadFacebookBanner();
                }
            }
        }
    }

    /**
     * Creates a 90-pixel-high Audience Network banner with the placement id from
     * ADMIN_BANNER_FACEBOOK_ID, adds it to the same container the AdMob banner uses, and requests
     * an ad.
     */
    public void loadFacebookBanner(){
        AppPreferences prefs = new AppPreferences(getApplicationContext());
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adView);
        AdView adView = new AdView(this, prefs.getString("ADMIN_BANNER_FACEBOOK_ID"), AdSize.BANNER_HEIGHT_90);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();
    }


}
