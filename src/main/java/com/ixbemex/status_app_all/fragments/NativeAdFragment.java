/*
 * Loads one AdMob unified native ad, using the ad unit id stored under ADMIN_NATIVE_ADMOB_ID, and
 * shows it inside the fl_adplaceholder frame of the fragment's layout. onCreateView inflates the
 * layout and calls loadNativeAd. When an ad arrives, the listener destroys any ad held before,
 * keeps the new one, inflates ad_unified_full and fills it through populateAdView. onDestroy
 * releases the ad still held.
 */
package com.ixbemex.status_app_all.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ixbemex.status_app_all.storage.AppPreferences;

import islamic.video.quotes.R;

public class NativeAdFragment extends Fragment {

    /**
     * The ad currently shown, kept so it can be destroyed when a newer ad replaces it or the
     * fragment is destroyed.
     */
    private UnifiedNativeAd nativeAd;
    private View rootView;

    /**
     * Registers each asset view with the UnifiedNativeAdView, then fills it from the ad. Missing
     * optional assets are hidden: most use INVISIBLE so the layout keeps its space, while the icon
     * uses GONE. setNativeAd comes last, once every asset view has been registered.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        MediaView mediaView = adView.findViewById(R.id.ad_media);

        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {

            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });

        // The MediaView shows the ad's main image or video.
        adView.setMediaView(mediaView);

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // INVISIBLE rather than GONE keeps the surrounding views in place when the ad has no body
        // text.
        if (nativeAd.getBody() == null){
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null){
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // The icon collapses with GONE, unlike the other optional assets, so no empty space is
        // left for it.
        if (nativeAd.getIcon() == null){
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null){
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null){
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null){
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null){
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called after the asset views are registered, so the SDK links the ad to those views.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.getVideoController();

        // Video callbacks are attached only when the ad has video; the end callback does nothing
        // beyond calling super.
        if (vc.hasVideoContent()) {

            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Builds an AdLoader for one unified native ad; view must be the inflated fragment layout,
     * because the loaded ad is placed in its fl_adplaceholder frame.
     */
    public void loadNativeAd(final View view){
        final AppPreferences appPreferences = new AppPreferences(getActivity());
        final FrameLayout frameLayout = view.findViewById(R.id.fl_adplaceholder);

        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(getActivity(), appPreferences.getString("ADMIN_NATIVE_ADMOB_ID"));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // The previous ad is destroyed before the reference is replaced, so only one ad is
                // held at a time.
                if (NativeAdFragment.this.nativeAd != null) {
                    NativeAdFragment.this.nativeAd.destroy();
                }
                NativeAdFragment.this.nativeAd = nativeAd;

                try {
                    // If inflating or filling throws, the frame keeps its earlier contents,
                    // because removeAllViews runs only after both steps succeed.
                    UnifiedNativeAdView adWithoutMedia = (UnifiedNativeAdView) getLayoutInflater()
                            .inflate(R.layout.ad_unified_full, null);
                    populateAdView(nativeAd, adWithoutMedia);
                    // Clearing the frame first leaves exactly one ad view inside it.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adWithoutMedia);
                } catch (Exception e){

                }

            }
        });

        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        // A failed load does nothing, so the placeholder frame stays as it was.
        AdLoader adLoader = builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        // Requests a single ad; a success triggers the listener registered above.
        adLoader.loadAds(new com.google.android.gms.ads.AdRequest.Builder().build(), 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_ads, container, false);
        loadNativeAd(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Destroying the held ad releases it when the fragment goes away.
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
