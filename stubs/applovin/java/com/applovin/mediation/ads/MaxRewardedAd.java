/*
 * Stand-in for the AppLovin MAX SDK 11.5.3 (com.applovin.mediation.ads.MaxRewardedAd): rewarded ads
 * filled from the world (see FullscreenAd), one instance per ad unit until destroy() (or until a
 * test puts in a new world). The reward MAX grants itself comes from the fill's "reward_label" /
 * "reward_amount" ("" and 0 when absent).
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.MaxWorld;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import world.World;

public class MaxRewardedAd extends FullscreenAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();
    private static JSONObject instancesWorld;

    private final MaxRewardedAdapterListener relay = new MaxRewardedAdapterListener() {
        @Override
        public void onRewardedAdLoaded() {
            loaded();
        }

        @Override
        public void onRewardedAdLoadFailed(MaxAdapterError error) {
            loadFailed(error);
        }

        @Override
        public void onRewardedAdDisplayed() {
            displayed();
            started();
        }

        @Override
        public void onRewardedAdDisplayFailed(MaxAdapterError error) {
            displayFailed(error);
        }

        @Override
        public void onRewardedAdClicked() {
            clicked();
        }

        @Override
        public void onRewardedAdHidden() {
            hidden();
        }

        @Override
        public void onUserRewarded(MaxReward reward) {
            rewarded(reward);
        }
    };

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.REWARDED, activity);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        if (instancesWorld != World.root()) {
            instances.clear();
            instancesWorld = World.root();
        }
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId, activity);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        MaxWorld.record("destroy " + MaxAdFormat.REWARDED + " " + adUnitId);
        instances.remove(adUnitId);
        custom.destroy();
    }

    @Override
    void loadThrough(MaxAdapter adapter, MaxAdapterResponseParameters parameters) {
        ((MaxRewardedAdapter) adapter).loadRewardedAd(parameters, activity, relay);
    }

    @Override
    void showThrough(MaxAdapter adapter, MaxAdapterResponseParameters parameters) {
        ((MaxRewardedAdapter) adapter).showRewardedAd(parameters, activity, relay);
    }

    @Override
    void played() {
        // In this stub the reward follows the start at once, with no video played, while MAX
        // grants it only once the user has watched the ad.
        started();
        String label = fill.optString("reward_label");
        int amount = fill.optInt("reward_amount");
        rewarded(new MaxReward() {
            @Override
            public String getLabel() {
                return label;
            }

            @Override
            public int getAmount() {
                return amount;
            }
        });
    }

    private void started() {
        if (shown != null && listener != null) {
            ((MaxRewardedAdListener) listener).onRewardedVideoStarted(shown);
        }
    }

    private void rewarded(MaxReward reward) {
        if (shown == null) {
            return;
        }
        MaxWorld.record("reward " + MaxAdFormat.REWARDED + " " + adUnitId + " " + reward.getAmount() + " " + reward.getLabel());
        if (listener != null) {
            ((MaxRewardedAdListener) listener).onRewardedVideoCompleted(shown);
            ((MaxRewardedAdListener) listener).onUserRewarded(shown, reward);
        }
    }
}
