// Stand-in for Google Mobile Ads' RewardedVideoAd: no network; a load succeeds at once and
// posts the loaded callback (R0) to the main looper. Nothing in the app shows it.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/** A rewarded video ad, got from {@code MobileAds.a(Context)}. */
public interface RewardedVideoAd {

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    /** Pauses the ad along with the activity. */
    void d(Context context);

    /** Resumes the ad along with the activity. */
    void b(Context context);
}
