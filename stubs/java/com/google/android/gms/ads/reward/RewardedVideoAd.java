// Stand-in for Google Mobile Ads' RewardedVideoAd: no network; a load succeeds at once and
// posts the loaded callback to the main looper; show() plays the watched ad at once.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/** A rewarded video ad, got from {@code MobileAds.getRewardedVideoAdInstance(Context)}. */
public interface RewardedVideoAd {

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    /** Shows the ad: opened, started, rewarded and closed. */
    void show();

    /** Pauses the ad along with the activity. */
    void pause(Context context);

    /** Resumes the ad along with the activity. */
    void resume(Context context);
}
