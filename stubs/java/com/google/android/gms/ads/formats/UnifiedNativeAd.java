// Stand-in for Google Mobile Ads' UnifiedNativeAd: a placeholder native ad made by AdLoader
// with no network: headline "Ad", the unit id as body, "Open" as call to action and a solid
// square icon; it has no price, store, rating, advertiser or video.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.google.android.gms.ads.VideoController;

public final class UnifiedNativeAd {

    static final int PLACEHOLDER_COLOR = 0xFF607D8B;

    final String adUnitId;
    private final VideoController videoController = new VideoController();
    private NativeAd.Image icon;

    /** A placeholder ad for the given unit id; made by AdLoader. */
    public UnifiedNativeAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
        int size = Math.round(48 * context.getResources().getDisplayMetrics().density);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(PLACEHOLDER_COLOR);
        drawable.setSize(size, size);
        icon = new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return drawable;
            }
        };
    }

    /** Headline. */
    public String getHeadline() {
        return "Ad";
    }

    /** Body. */
    public String getBody() {
        return adUnitId;
    }

    /** Call to action. */
    public String getCallToAction() {
        return "Open";
    }

    /** Icon; null once the ad is destroyed. */
    public NativeAd.Image getIcon() {
        return icon;
    }

    /** Price. */
    public String getPrice() {
        return null;
    }

    /** Store. */
    public String getStore() {
        return null;
    }

    /** Star rating. */
    public Double getStarRating() {
        return null;
    }

    /** Advertiser. */
    public String getAdvertiser() {
        return null;
    }

    /** Video controller; a placeholder ad has no video. */
    public VideoController getVideoController() {
        return videoController;
    }

    /** Destroys the ad, releasing its icon. */
    public void destroy() {
        icon = null;
    }

    public interface OnUnifiedNativeAdLoadedListener {

        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
