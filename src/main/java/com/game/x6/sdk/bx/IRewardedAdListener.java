package com.game.x6.sdk.bx;

/** A rewarded ad's events, and the reward for the item the show asked for. */
public interface IRewardedAdListener extends IAdListener {
    void onReward(String itemName, int itemNum);
}
