// Stand-in for Facebook Audience Network's NativeBannerAd: no network; a load succeeds at once
// with a placeholder ad (advertiser "Ad", the placement id as social context, a solid square
// icon). Callbacks are posted to the main looper.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeBannerAd implements Ad {

    static final int PLACEHOLDER_COLOR = 0xFF4267B2;

    private final String placementId;
    private NativeAdListener adListener;
    private boolean loaded;
    private AdIconView registeredIcon;
    private final List<View> clickableViews = new ArrayList<>();

    public NativeBannerAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    /** Loads at once; posts onMediaDownloaded then onAdLoaded with this ad. */
    public void loadAd() {
        loaded = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onMediaDownloaded(this);
                adListener.onAdLoaded(this);
            }
        });
    }

    public String getAdCallToAction() {
        return loaded ? "Open" : null;
    }

    public boolean hasCallToAction() {
        return loaded;
    }

    public String getAdvertiserName() {
        return loaded ? "Ad" : null;
    }

    public String getAdSocialContext() {
        return loaded ? placementId : null;
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    /**
     * Binds the ad to its views: the icon view shows the ad's icon, and a click on a clickable
     * view posts onAdClicked.
     */
    public void registerViewForInteraction(View adView, AdIconView iconView, List<View> clickableViews) {
        unregisterView();
        if (iconView != null) {
            GradientDrawable icon = new GradientDrawable();
            icon.setColor(PLACEHOLDER_COLOR);
            iconView.setBackground(icon);
            registeredIcon = iconView;
        }
        for (View view : clickableViews) {
            view.setOnClickListener(v -> new Handler(Looper.getMainLooper()).post(() -> {
                if (adListener != null) {
                    adListener.onAdClicked(this);
                }
            }));
            this.clickableViews.add(view);
        }
    }

    /** Undoes {@link #registerViewForInteraction}. */
    public void unregisterView() {
        if (registeredIcon != null) {
            registeredIcon.setBackground(null);
            registeredIcon = null;
        }
        for (View view : clickableViews) {
            view.setOnClickListener(null);
        }
        clickableViews.clear();
    }
}
