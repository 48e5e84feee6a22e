package com.norvira.tkg.idal;

/**
 * The game's rewarded-ad callback: the ad events plus the reward (item, count, verified).
 */
public interface ITKGRewardADCallback extends ITKGAdCallback {
    void onReward(String rewardName, int rewardAmount, boolean isVerifyOK);
}
