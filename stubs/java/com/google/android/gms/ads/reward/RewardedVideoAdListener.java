// Stand-in for Google Mobile Ads' RewardedVideoAdListener: the callbacks the app implements.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    /** The ad loaded. */
    void R0();

    /** The ad opened. */
    void O0();

    /** The video started. */
    void F();

    /** The ad closed. */
    void N0();

    void onRewarded(RewardItem reward);

    /** The user left the app from the ad. */
    void r0();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoCompleted();
}
