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
            public Drawable a() {
                return drawable;
            }
        };
    }

    /** Headline. */
    public String e() {
        return "Ad";
    }

    /** Body. */
    public String c() {
        return adUnitId;
    }

    /** Call to action. */
    public String d() {
        return "Open";
    }

    /** Icon; null once the ad is destroyed. */
    public NativeAd.Image f() {
        return icon;
    }

    /** Price. */
    public String h() {
        return null;
    }

    /** Store. */
    public String j() {
        return null;
    }

    /** Star rating. */
    public Double i() {
        return null;
    }

    /** Advertiser. */
    public String b() {
        return null;
    }

    /** Video controller; a placeholder ad has no video. */
    public VideoController k() {
        return videoController;
    }

    /** Destroys the ad, releasing its icon. */
    public void a() {
        icon = null;
    }

    public interface OnUnifiedNativeAdLoadedListener {

        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
