// Stand-in for Google Mobile Ads' AdLoader: no network; loadAds posts placeholder native ads
// to the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Loads native ads: each requested ad is a placeholder for the loader's unit id. */
public final class AdLoader {

    private final Context context;
    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        context = builder.context;
        adUnitId = builder.adUnitId;
        nativeAdListener = builder.nativeAdListener;
        adListener = builder.adListener;
    }

    /**
     * Posts one new ad per count to the native ad listener. With no native ad listener there is
     * no format to fill, so onAdFailedToLoad(3, no fill) is posted to the ad listener instead.
     */
    public void loadAds(AdRequest request, int count) {
        // The request and any native ad options are ignored here; the real loader uses both.
        Handler handler = new Handler(Looper.getMainLooper());
        if (nativeAdListener == null) {
            handler.post(() -> {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(3);
                }
            });
            return;
        }
        for (int i = 0; i < count; i++) {
            handler.post(() -> nativeAdListener.onUnifiedNativeAdLoaded(
                    new UnifiedNativeAd(context, adUnitId)));
        }
    }

    public static final class Builder {

        private final Context context;
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
        private NativeAdOptions nativeAdOptions;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.nativeAdOptions = options;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /** Builds the loader. */
        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
