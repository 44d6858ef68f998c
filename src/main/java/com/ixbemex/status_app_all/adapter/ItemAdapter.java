/*
 * Turns one flat list of StatusItem into rows of several kinds, so headers, ads and statuses
 * scroll together. The kind of each row comes from the item's own viewType. onCreateViewHolder
 * builds the row for a type, and onBindViewHolder fills it by a switch on the same numbers, so the
 * two switches must agree. A tap on a status row goes through open(), which passes the status to a
 * detail screen as intent extras. The favorites and downloads flags only change the header text
 * and whether a local file path is passed along.
 */
package com.ixbemex.status_app_all.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.ixbemex.status_app_all.fragments.NativeAdFragment;
import com.ixbemex.status_app_all.model.Category;
import com.ixbemex.status_app_all.model.StatusItem;
import com.ixbemex.status_app_all.storage.AppPreferences;
import com.ixbemex.status_app_all.ui.Activities.GifActivity;
import com.ixbemex.status_app_all.ui.Activities.VideoActivity;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import islamic.video.quotes.R;

/**
 * The status lists. Each item's view type picks its row: 0 the list's header, 1 a featured card,
 * 10 the category header over the featured cards, 6 a Facebook native ad, 11 an AdMob native ad,
 * any other a status row that opens the status's screen. The adapter reads the caller's lists,
 * which the caller fills and then notifies.
 */
public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's live list, not a copy. Because each position's view type is read from its item,
     * a header or ad is added by inserting a StatusItem with that viewType.
     */
    private final List<StatusItem> items;
    private final Activity activity;
    /**
     * Set only through the four-argument and category constructors; when true it picks the
     * favorites header text.
     */
    private final boolean favorites;
    /**
     * Set only through the five-argument constructor. It picks the downloads header text, and it
     * makes open() pass the file path.
     */
    private final boolean downloads;
    /**
     * Handed unchanged to the nested adapter in the category header. Changes made to it show on
     * screen the next time that header row is bound.
     */
    private final List<StatusItem> featuredItems;
    private final String categoryTitle;
    private final String categoryImage;

    /**
     * A plain status list with no header flags and an empty featured list. The categories argument
     * is not stored.
     */
    public ItemAdapter(List<StatusItem> items, List<Category> categories, Activity activity) {
        this(items, activity, false, false, Collections.emptyList(), null, null);
    }

    /**
     * Like the plain list, but the type 0 header reads my_favorites when favorites is true.
     */
    public ItemAdapter(List<StatusItem> items, List<Category> categories, Activity activity, boolean favorites) {
        this(items, activity, favorites, false, Collections.emptyList(), null, null);
    }

    /**
     * When downloads is true, the header reads my_downloads and open() passes the item's local
     * path. Downloads takes precedence over favorites.
     */
    public ItemAdapter(List<StatusItem> items, List<Category> categories, Activity activity, boolean favorites,
                       boolean downloads) {
        this(items, activity, favorites, downloads, Collections.emptyList(), null, null);
    }

    /**
     * A category's list: featuredItems are shown in the header row (view type 10) under the
     * category's title and image.
     */
    public ItemAdapter(List<StatusItem> items, List<Category> categories, Activity activity, Boolean favorites,
                       List<StatusItem> featuredItems, int categoryId, String title, String image, String from) {
        // Boolean.TRUE.equals makes a null favorites count as false, where unboxing it would throw
        // a NullPointerException.
        this(items, activity, Boolean.TRUE.equals(favorites), false, featuredItems, title, image);
    }

    /**
     * Every public constructor ends here, and only the category constructor supplies a title, an
     * image or a non-empty featured list.
     */
    private ItemAdapter(List<StatusItem> items, Activity activity, boolean favorites, boolean downloads,
                        List<StatusItem> featuredItems, String categoryTitle, String categoryImage) {
        this.items = items;
        this.activity = activity;
        this.favorites = favorites;
        this.downloads = downloads;
        this.featuredItems = featuredItems;
        this.categoryTitle = categoryTitle;
        this.categoryImage = categoryImage;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the item, so a value that onCreateViewHolder does not list
        // gets the default status row.
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type other than 0, 1, 10, 6 and 11 falls to default, and that includes 2, the
        // StatusItem default.
        switch (viewType) {
            case 0:
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_list_header, parent, false)) {};
            case 1:
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_featured, parent, false)) {};
            case 10:
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_category_header, parent, false)) {};
            case 6:
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.native_banner_ad_layout, parent, false)) {};
            case 11:
                // A type 11 row starts as an empty frame built in code, and loadAdmobAd fills it
                // later. RecyclerView.LayoutParams are used because the frame's parent is the
                // RecyclerView.
                FrameLayout adFrame = new FrameLayout(parent.getContext());
                adFrame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(adFrame) {};
            default:
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_status, parent, false)) {};
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View row = holder.itemView;
        StatusItem item = items.get(position);
        // Type 1 has no case of its own, so a featured card is bound like a status row in default;
        // only its layout differs.
        switch (item.getViewType()) {
            case 0:
                ((TextView) row.findViewById(R.id.text_view_list_header)).setText(
                        downloads ? R.string.my_downloads : favorites ? R.string.my_favorites : R.string.statuses);
                break;
            case 10:
                ((TextView) row.findViewById(R.id.text_view_category_header)).setText(categoryTitle);
                loadImage(categoryImage, row.findViewById(R.id.image_view_category_header));
                RecyclerView featured = row.findViewById(R.id.recycler_view_featured);
                // The nested adapter and layout manager are created only once per header view.
                // When a recycled header is bound again it is only notified, so its horizontal
                // scroll setup is not rebuilt. Because the nested adapter uses the three-argument
                // constructor, both its flags are false.
                if (featured.getAdapter() == null) {
                    featured.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                    featured.setAdapter(new ItemAdapter(featuredItems, null, activity));
                } else {
                    featured.getAdapter().notifyDataSetChanged();
                }
                break;
            case 6:
                // A fresh ad request is made on every bind of a type 6 row, including when a
                // recycled row is bound again.
                loadFacebookAd((ViewGroup) row);
                break;
            case 11:
                loadAdmobAd((FrameLayout) row);
                break;
            default:
                ((TextView) row.findViewById(R.id.text_view_item_title)).setText(item.getTitle());
                loadImage(item.getThumbnail(), row.findViewById(R.id.image_view_item_thumbnail));
                TextView user = row.findViewById(R.id.text_view_item_user);
                // Layouts without text_view_item_user, as in a row type that lacks it, skip the
                // user name and view count altogether.
                if (user != null) {
                    user.setText(item.getUserName());
                    ((TextView) row.findViewById(R.id.text_view_item_views)).setText(
                            activity.getString(R.string.item_kind_views, item.getKind(),
                                    GifActivity.formatCount(item.getViews())));
                }
                // The listener is replaced on each bind so that it captures this position's item
                // rather than the one the recycled row showed before.
                row.setOnClickListener(v -> open(item));
        }
    }

    /**
     * A null or empty URL leaves the ImageView as it is. Otherwise the transparent drawable covers
     * both the loading time and a failed load.
     */
    private void loadImage(String url, ImageView view) {
        if (url != null && !url.isEmpty()) {
            Picasso.with(activity).load(url).placeholder(R.drawable.bg_transparant)
                    .error(R.drawable.bg_transparant).into(view);
        }
    }

    /**
     * Opens a gif in GifActivity and any other kind in VideoActivity, with every field of the
     * status as an extra; a downloaded status also passes its file.
     */
    private void open(StatusItem item) {
        // kind is compared exactly to "gif", so a null kind or any other value opens
        // VideoActivity.
        Intent intent = new Intent(activity, "gif".equals(item.getKind()) ? GifActivity.class : VideoActivity.class);
        // Several extra keys differ from the getter names (user, original, woow, local), so a
        // renamed key has to be matched where the extra is read.
        intent.putExtra("id", item.getId());
        intent.putExtra("title", item.getTitle());
        intent.putExtra("description", item.getDescription());
        intent.putExtra("thumbnail", item.getThumbnail());
        intent.putExtra("userid", item.getUserId());
        intent.putExtra("user", item.getUserName());
        intent.putExtra("userimage", item.getUserImage());
        intent.putExtra("type", item.getMimeType());
        intent.putExtra("original", item.getOriginalUrl());
        intent.putExtra("extension", item.getExtension());
        intent.putExtra("comment", item.isCommentsEnabled());
        intent.putExtra("downloads", item.getDownloads());
        intent.putExtra("views", item.getViews());
        intent.putExtra("tags", item.getTags());
        intent.putExtra("review", item.isReview());
        intent.putExtra("comments", item.getCommentCount());
        intent.putExtra("created", item.getCreatedAt());
        // The file path is passed only from the downloads list; every other list puts a null extra
        // under "local".
        intent.putExtra("local", downloads ? item.getLocalPath() : null);
        intent.putExtra("woow", item.getWowCount());
        intent.putExtra("like", item.getLikeCount());
        intent.putExtra("love", item.getLoveCount());
        intent.putExtra("angry", item.getAngryCount());
        intent.putExtra("sad", item.getSadCount());
        intent.putExtra("haha", item.getHahaCount());
        intent.putExtra("kind", item.getKind());
        intent.putExtra("color", item.getColor());
        activity.startActivity(intent);
        // Called right after startActivity, so the enter and exit animations apply to this
        // transition.
        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    /**
     * A type 11 row holds its own NativeAdFragment. The fragment is added without a container and
     * its view put in the row's frame, since a row may be bound before it is on screen (prefetch).
     */
    private void loadAdmobAd(FrameLayout frame) {
        // A frame with no child has not been filled yet. A recycled type 11 row already holds its
        // fragment's view and keeps it, so each frame gets one fragment.
        // commitNowAllowingStateLoss runs synchronously, which is why getView() is ready on the
        // next line. The cast needs the activity to be a FragmentActivity.
        if (frame.getChildCount() == 0) {
            NativeAdFragment fragment = new NativeAdFragment();
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, null).commitNowAllowingStateLoss();
            frame.addView(fragment.getView());
        }
    }

    /**
     * A type 6 row loads a Facebook native banner into its layout.
     */
    private void loadFacebookAd(ViewGroup row) {
        // The placement id is read from the app's preferences under
        // ADMIN_NATIVE_BANNER_FACEBOOK_ID, on every load.
        AppPreferences preferences = new AppPreferences(activity);
        NativeBannerAd nativeBannerAd = new NativeBannerAd(activity,
                preferences.getString("ADMIN_NATIVE_BANNER_FACEBOOK_ID"));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            // Left empty, so if the load fails the row keeps the layout as it was inflated.
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Runs only after a successful load, and only then are the texts written into the
                // row.
                TextView title = row.findViewById(R.id.native_ad_title);
                Button callToAction = row.findViewById(R.id.native_ad_call_to_action);
                title.setText(nativeBannerAd.getAdvertiserName());
                ((TextView) row.findViewById(R.id.native_ad_social_context)).setText(nativeBannerAd.getAdSocialContext());
                ((TextView) row.findViewById(R.id.native_ad_sponsored_label)).setText(nativeBannerAd.getSponsoredTranslation());
                callToAction.setText(nativeBannerAd.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space when the ad has no call to
                // action, so the row layout does not shift.
                callToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                // Only the title and the button respond to taps. The whole row is registered as
                // the ad's container, and the icon view displays the ad's icon.
                List<View> clickableViews = Arrays.asList(title, callToAction);
                nativeBannerAd.registerViewForInteraction(row, (AdIconView) row.findViewById(R.id.native_icon_view),
                        clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // The load is asynchronous, so the listener has to be set before this call for onAdLoaded
        // to fill the row.
        nativeBannerAd.loadAd();
    }
}
