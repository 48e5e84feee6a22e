package com.velvitra.logic.idal;

/**
 * The game's rewarded-ad callback that RubymobiRewardAdCallback forwards each event to: the ad
 * events plus the reward.
 */
public interface IRubymobiRewardADCallback extends IRubymobiAdCallback {
    void onReward(String rewardName, int rewardAmount, boolean isVerifyOK);
}
