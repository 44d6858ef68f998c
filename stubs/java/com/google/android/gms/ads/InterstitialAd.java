// Stand-in for Google Mobile Ads' InterstitialAd: no network; a load succeeds at once and a
// shown ad closes at once. Callbacks are posted to the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * A full-screen ad. {@link #loadAd} makes it loaded at once and posts onAdLoaded; {@link #show}
 * uses it up and posts onAdClosed. Each callback goes to the listener set when it is delivered,
 * so a listener set right after show() or loadAd() still hears it.
 */
public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Loads even with no unit id set; the real ad throws IllegalStateException.
        loaded = true;
        post(listener -> listener.onAdLoaded());
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Does nothing unless loaded; a shown ad is used up. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        post(listener -> listener.onAdClosed());
    }

    private void post(Consumer<AdListener> event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                event.accept(adListener);
            }
        });
    }
}
