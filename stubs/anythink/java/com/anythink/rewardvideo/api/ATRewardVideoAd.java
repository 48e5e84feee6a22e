/*
 * Stand-in for the TopOn SDK (com.anythink.rewardvideo.api.ATRewardVideoAd): rewarded videos filled
 * from the world (see TopOnWorld); show plays the cached ad: play start, play end, reward, closed.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.TopOnWorld;

public class ATRewardVideoAd {
    private static final String FORMAT = "RewardedVideo";
    private final String placementId;
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        TopOnWorld.load(placementId, FORMAT, () -> listener.onRewardedVideoAdLoaded(),
                error -> listener.onRewardedVideoAdFailed(error));
    }

    public boolean isAdReady() {
        return TopOnWorld.isReady(placementId);
    }

    /**
     * The activity goes unused and no ad plays: start, end, reward and close are posted back to
     * back, so every show rewards, and clicks or play failures never come.
     */
    public void show(Activity activity) {
        ATAdInfo info = TopOnWorld.show(placementId, FORMAT);
        if (info == null) {
            return;
        }
        TopOnWorld.post(() -> listener.onRewardedVideoAdPlayStart(info));
        TopOnWorld.post(() -> listener.onRewardedVideoAdPlayEnd(info));
        TopOnWorld.post(() -> {
            TopOnWorld.record("reward " + FORMAT + " " + placementId);
            listener.onReward(info);
        });
        TopOnWorld.post(() -> listener.onRewardedVideoAdClosed(info));
    }
}
