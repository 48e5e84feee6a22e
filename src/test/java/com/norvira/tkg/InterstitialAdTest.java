/*
 * Takes one interstitial through the default type-1 rules, a filled show, the interval limit and
 * remove-ads, checking the callbacks the recorders collect. Each step clears calls first so its
 * assertion sees only that show's callbacks.
 */
package com.norvira.tkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvira.tkg.idal.IAdsRevenueCallback;
import com.norvira.tkg.idal.ITKGAdCallback;

import org.junit.Test;

import support.GameTest;
import world.World;

public class InterstitialAdTest extends GameTest {

    /** J6: the default rules (type 1: the first call is skipped, 30 s between ads) -> 59, a filled show ->
     *  onShow/onClosed with its revenue, 59 again within the interval; remove-ads -> 57, not ready. */
    @Test
    public void showsUnderTheRulesUntilAdsAreRemoved() {
        // One filled interstitial unit; its revenue of 0.02 is the figure the revenue callback
        // must carry.
        world("{\"ads\": {\"max_inter_1\": {\"network\": \"AppLovin\", \"revenue\": 0.02}}}");
        TKGProxyJava proxy = start();
        proxy.setInterstitalAdCallback(recorder(ITKGAdCallback.class));
        proxy.setAdsRevenueCallback(recorder(IAdsRevenueCallback.class));
        idleUntil(proxy::isInterstitialAdReady, 10);
        String ruleLimit = "[ITKGAdCallback.onShowFail[59, 插屏广告,触发了不能展示广告的规则]]";
        calls.clear();
        // The default rules skip the first type-1 call, so failure 59 is already recorded without
        // idling.
        proxy.showInterstitialAd("level_end", 1);
        assertEquals(ruleLimit, calls.toString());

        calls.clear();
        proxy.showInterstitialAd("level_end", 1);
        idle(500);
        // indexOf gives -1 for a missing call, so the >= 0 check makes sure onShow exists before
        // it is ordered against onClosed.
        assertTrue(calls.toString(), calls.indexOf("ITKGAdCallback.onShow[]") >= 0
                && calls.indexOf("ITKGAdCallback.onShow[]") < calls.indexOf("ITKGAdCallback.onClosed[]"));
        // Ad type 3 marks this interstitial impression on the revenue callback.
        assertTrue(calls.toString(), calls.contains("IAdsRevenueCallback.revenueHandle[3, 0.02, USD]"));
        assertTrue(World.recorded("applovin").contains("show Interstitial max_inter_1 network=AppLovin"));
        // Waits for the next ad so the following 59 comes from the 30 s interval and not from a
        // not-ready ad (58).
        idleUntil(proxy::isInterstitialAdReady, 10);
        calls.clear();
        proxy.showInterstitialAd("level_end", 1);
        assertEquals(ruleLimit, calls.toString());

        proxy.purchasedRemoveAds();
        calls.clear();
        proxy.showInterstitialAd("level_end", 1);
        // Still within the interval, remove-ads answers 57 rather than 59, and readiness turns
        // false.
        assertEquals("[ITKGAdCallback.onShowFail[57, user is purchased remove ads,no ad]]", calls.toString());
        assertFalse(proxy.isInterstitialAdReady());
    }
}
