// Stand-in for Google Mobile Ads' AdListener: the callbacks the app overrides, all empty.
package com.google.android.gms.ads;

/** Ad events; the stand-in ads post them to the main looper. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
