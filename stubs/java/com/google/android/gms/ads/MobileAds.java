// Stand-in for Google Mobile Ads' MobileAds: hands out the process's one rewarded video ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {

    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    /** The rewarded video ad; one per process. */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new PlaceholderRewardedVideoAd();
        }
        return rewardedVideoAd;
    }

    /** Loads at once (posting the loaded callback); a show plays the whole ad at once. */
    private static final class PlaceholderRewardedVideoAd implements RewardedVideoAd {

        private RewardedVideoAdListener listener;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            });
        }

        @Override
        public void show() {
            // Opened, started, rewarded and closed run in one task; completed is never called,
            // unlike the real ad.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoStarted();
                    listener.onRewarded(new RewardItem() {
                    });
                    listener.onRewardedVideoAdClosed();
                }
            });
        }

        @Override
        public void pause(Context context) {
            // The video plays out within show(), so there is nothing to pause.
        }

        @Override
        public void resume(Context context) {
            // The video plays out within show(), so there is nothing to resume.
        }
    }
}
