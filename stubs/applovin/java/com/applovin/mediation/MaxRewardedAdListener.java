/* Stand-in for the AppLovin MAX SDK 11.5.3 (com.applovin.mediation.MaxRewardedAdListener): rewarded ad events. */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
