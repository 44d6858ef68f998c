// Stand-in for Google Mobile Ads' RewardedVideoAdListener: the callbacks the app implements.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    /** The ad loaded. */
    void onRewardedVideoAdLoaded();

    /** The ad opened. */
    void onRewardedVideoAdOpened();

    /** The video started. */
    void onRewardedVideoStarted();

    /** The ad closed. */
    void onRewardedVideoAdClosed();

    void onRewarded(RewardItem reward);

    /** The user left the app from the ad. */
    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoCompleted();
}
