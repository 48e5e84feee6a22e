/*
 * Configures the test world so that MAX units are filled through the TopOn mediation adapter. It
 * then checks that interstitial, rewarded and native ads load and show, reach the game's
 * callbacks, and leave the expected TopOn records.
 */
package com.applovin.mediation.adapters;

import static org.junit.Assert.assertTrue;

import com.norvira.tkg.TKGProxyJava;
import com.norvira.tkg.idal.ITKGAdCallback;
import com.norvira.tkg.idal.ITKGRewardADCallback;

import org.junit.Test;

import support.GameTest;
import world.World;

public class ToponMediationAdapterTest extends GameTest {

    /** P5: MAX fills the interstitial and the rewarded unit from its TopOn custom network: the adapter
     *  loads and shows the TopOn placements, and the reward reaches the game; a TopOn native ad with no
     *  size or main image loads as the template native. */
    @Test
    public void servesMaxInterstitialAndRewardedFromTopOn() {
        // A JSON fragment shared by each MAX unit: it names the adapter class and an app_id joined
        // with '&', and the caller appends the TopOn placement id. The init record checked below
        // uses the part before the '&'.
        String adapter = "\"network\": \"TopOn\", \"adapter\": \"" + ToponMediationAdapter.class.getName()
                + "\", \"app_id\": \"topon_app_1&topon_key_1\", \"placement\": ";
        // The topon_* entries describe what each TopOn placement returns, so the recorded shows
        // can be matched against their network and revenue.
        world("{\"ads\": {\"max_inter_1\": {" + adapter + "\"topon_inter_1\"}, \"max_reward_1\": {" + adapter
                + "\"topon_reward_1\"}, \"max_native_tpl_1\": {" + adapter + "\"topon_native_1\"},"
                + " \"topon_native_1\": {\"network\": \"Pangle\", \"title\": \"TopOn native\"},"
                + " \"topon_inter_1\": {\"network\": \"Pangle\", \"revenue\": 0.03},"
                + " \"topon_reward_1\": {\"network\": \"Mintegral\", \"revenue\": 0.04}}}");
        TKGProxyJava proxy = start();
        proxy.setInterstitalAdCallback(recorder(ITKGAdCallback.class));
        proxy.setRewardAdCallback(recorder(ITKGRewardADCallback.class));
        // Both full-screen units must have loaded before either is shown; idleUntil gets a limit
        // of 10.
        idleUntil(() -> proxy.isInterstitialAdReady() && proxy.isRewardAdReady(), 10);

        // The idle between the two shows lets the interstitial's posted callbacks run before the
        // rewarded ad starts.
        proxy.showInterstitialAd("menu", -100);
        idle(500);
        proxy.showRewardAd("shop", 3);
        idle(1000);
        assertTrue(calls.toString(), calls.contains("ITKGAdCallback.onShow[]") && calls.contains("ITKGAdCallback.onClosed[]"));
        // The reward carries the scene and amount passed to showRewardAd, with the verify flag
        // true.
        assertTrue(calls.toString(), calls.contains("ITKGRewardADCallback.onReward[shop, 3, true]"));
        assertTrue(World.recorded("topon").toString(), World.recorded("topon").containsAll(java.util.Arrays.asList(
                "init topon_app_1", "show Interstitial topon_inter_1 network=Pangle revenue=0.03",
                "show RewardedVideo topon_reward_1 network=Mintegral revenue=0.04")));

        // The native path is checked only after the full-screen ads, using native type 0.
        proxy.setNativeAdType(0);
        proxy.loadNative();
        idleUntil(proxy::isNativeReady, 10);
        assertTrue(World.recorded("topon").contains("take Native topon_native_1 network=Pangle"));
    }
}
