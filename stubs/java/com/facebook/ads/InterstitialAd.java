// Stand-in for Facebook Audience Network's InterstitialAd: no network; a load succeeds at once
// and a shown ad is displayed and dismissed at once. Callbacks are posted to the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * A full-screen ad. {@link #loadAd} makes it loaded at once and posts onAdLoaded; {@link #show}
 * uses it up and posts onInterstitialDisplayed then onInterstitialDismissed. Each callback goes
 * to the listener set when it is delivered, so a listener set right after show() still hears it.
 */
public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void loadAd() {
        loaded = true;
        post(listener -> listener.onAdLoaded(this));
    }

    /** Shows the ad if it is loaded; returns whether it was shown. A shown ad is used up. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        post(listener -> listener.onInterstitialDisplayed(this));
        post(listener -> listener.onInterstitialDismissed(this));
        return true;
    }

    private void post(Consumer<InterstitialAdListener> event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                event.accept(adListener);
            }
        });
    }
}
