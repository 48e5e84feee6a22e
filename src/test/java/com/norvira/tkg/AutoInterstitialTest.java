/*
 * Checks the automatic interstitial rule. With the rule open, nothing auto-shows before the game's
 * first interstitial call, that call is refused with code 59, and the timer then shows the ad and
 * pauses and resumes the game.
 */
package com.norvira.tkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvira.tkg.idal.ITKGAdCallback;

import org.junit.Test;

import java.util.List;

import support.GameTest;
import world.World;

public class AutoInterstitialTest extends GameTest {

    /**
     * The record MAX leaves when it shows max_inter_1; whether it is present tells whether an
     * interstitial appeared.
     */
    private static final String SHOWN = "show Interstitial max_inter_1 network=AppLovin";

    /**
     * J7: AUTO_INTER_AD_RULES {open, interval 1 s, skipLevel 1} shows "auto" interstitials on the
     * timer once one interstitial call has been made, pausing and resuming the game without the
     * game's interstitial callbacks.
     */
    @Test
    public void autoInterstitialsAfterSkipLevelCalls() {
        world("{\"remoteConfig\": {\"AUTO_INTER_AD_RULES\": {\"open\": true, \"interval\": 1, \"skipLevel\": 1}},"
                + " \"ads\": {\"max_inter_1\": {\"network\": \"AppLovin\", \"revenue\": 0.01}}}");
        TKGProxyJava proxy = start();
        proxy.setInterstitalAdCallback(recorder(ITKGAdCallback.class));
        idle(6000);
        // The condition never holds, so this only idles until the limit of 2 runs out.
        idleUntil(() -> false, 2);
        assertTrue(World.recorded("applovin").toString(), !World.recorded("applovin").contains(SHOWN));

        // Cleared so that the list below starts with the result of the manual call.
        calls.clear();
        proxy.showInterstitialAd();
        assertEquals(List.of("ITKGAdCallback.onShowFail[59, 插屏广告,触发了不能展示广告的规则]"), calls);
        // Waits, with a limit of 15, until both the shown record and resumeGame are present; the
        // order of the first three calls is checked next.
        idleUntil(() -> World.recorded("applovin").contains(SHOWN) && calls.contains("ITKGProxyCallback.resumeGame[]"), 15);
        assertEquals(List.of("ITKGAdCallback.onShowFail[59, 插屏广告,触发了不能展示广告的规则]",
                "ITKGProxyCallback.pauseGame[]", "ITKGProxyCallback.resumeGame[]"), calls.subList(0, 3));
    }
}
