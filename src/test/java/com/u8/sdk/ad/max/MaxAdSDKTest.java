package com.u8.sdk.ad.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norvira.tkg.R;
import com.norvira.tkg.TKGProxyJava;
import com.norvira.tkg.idal.ITKGAdCallback;
import com.norvira.tkg.idal.ITKGRewardADCallback;
import com.u8.sdk.U8SDK;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import support.GameTest;
import world.World;

public class MaxAdSDKTest extends GameTest {

    /** P6: the MAX configuration says consent applies -> the GDPR overlay over the game, a tap sets the
     *  consent (reject: no consent, do not sell), which the next start keeps; review mode (Mode_Switch) ->
     *  rewarded ads from the review unit, interstitials refused (59). */
    @Test
    public void gdprOverlayAndReviewMode() {
        world("{\"max\": {\"consentApplies\": true}, \"remoteConfig\": {\"Mode_Switch\": \"Review\"}, \"ads\": {"
                + "\"max_inter_1\": {\"network\": \"AppLovin\"}, \"max_reward_review_1\": {\"network\": \"AppLovin\"}}}");
        TKGProxyJava proxy = start(2000);
        idle(500);
        assertTrue(game.get().findViewById(R.id.bt_reject).isShown());
        game.get().findViewById(R.id.bt_reject).performClick();
        assertNull(game.get().findViewById(R.id.bt_reject));
        assertTrue(World.recorded("applovin").containsAll(Arrays.asList("privacy hasUserConsent=false", "privacy doNotSell=true")));

        proxy.setRewardAdCallback(recorder(ITKGRewardADCallback.class));
        idleUntil(proxy::isRewardAdReady, 10);
        proxy.showRewardAd("shop", 1);
        idle(1000);
        assertTrue(calls.contains("ITKGRewardADCallback.onReward[shop, 1, true]"));
        assertTrue(World.recorded("applovin").contains("show Rewarded max_reward_review_1 network=AppLovin"));

        proxy.setInterstitalAdCallback(recorder(ITKGAdCallback.class));
        calls.clear();
        proxy.showInterstitialAd("level_end", 1);
        assertEquals("[ITKGAdCallback.onShowFail[59, review mode]]", calls.toString());

        MaxAdSDK.getInstance().initSDK(U8SDK.getInstance().getSDKParams()); // as the next start does
        idle(100);
        List<String> applovin = World.recorded("applovin");
        assertTrue(applovin.lastIndexOf("privacy hasUserConsent=false") > applovin.lastIndexOf("privacy hasUserConsent=true"));
    }
}
