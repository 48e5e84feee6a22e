/*
 * Shows three rewarded ads of revenue 0.02 each and follows every paid impression to the game's
 * revenue callback, Firebase, Adjust and the tracking server. It then sends a bare ECPM report
 * through the ad plug-in. With NewUserAllAdsArpu at 0.03, the total is 0.02 after the first show,
 * 0.04 after the second and 0.06 after the third. So new_user_all_ads_arpu appears at the second
 * show only.
 */
package com.norvira.tkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.x6.sdk.bx.ECPMData;
import com.game.x6.sdk.plugin.U8BX;
import com.norvira.tkg.idal.IAdsRevenueCallback;
import com.norvira.tkg.idal.ITKGRewardADCallback;

import org.junit.BeforeClass;
import org.junit.Test;

import support.GameTest;
import world.World;

public class TKGECPMListenerJavaTest extends GameTest {

    @BeforeClass
    public static void channelPackage() {
        // Set before any test so it is in place when start() runs.
        System.setProperty("u8.real_channel", "Channel_Test");
    }

    /**
     * Shows one ad and waits until the tracking server holds that many reward-show records. calls
     * is never cleared, so the count of revenue callbacks with ad type 4 must equal the running
     * total of shows.
     */
    private void showReward(TKGProxyJava proxy, int shows) {
        idleUntil(proxy::isRewardAdReady, 10);
        proxy.showRewardAd("shop", 1);
        idleUntil(() -> countContaining("track", "pb_ad_reward_show") == shows, 10);
        assertEquals(shows, calls.stream().filter(c -> c.equals("IAdsRevenueCallback.revenueHandle[4, 0.02, USD]")).count());
    }

    /**
     * J23: each paid impression gives the game revenueHandle and reaches Firebase (ad_impression),
     * Adjust (through the child ECPM listener) and the tracking server; the new-user revenue event
     * fires once, when the total crosses NewUserAllAdsArpu.
     */
    @Test
    public void paidImpressionsReachGameAndDestinationsAndCrossTheThresholdOnce() {
        world("{\"remoteConfig\": {\"Initialization\": \"0\", \"NewUserAllAdsArpu\": \"0.03\"},"
                + " \"device\": {\"oaid\": \"OAID-1\"},"
                + " \"ads\": {\"max_reward_1\": {\"network\": \"AppLovin\", \"revenue\": 0.02}}}");
        TKGProxyJava proxy = start();
        idleUntil(() -> World.recorded("firebase").toString().contains("Cold_Open"), 20);
        proxy.setAdsRevenueCallback(recorder(IAdsRevenueCallback.class));
        proxy.setRewardAdCallback(recorder(ITKGRewardADCallback.class));
        proxy.loadRewardAD();

        showReward(proxy, 1);
        assertTrue(World.recorded("firebase").toString().matches("(?s).*ad_impression \\{[^}]*0\\.02.*"));
        assertTrue(World.recorded("adjust").toString(), World.recorded("adjust").toString()
                .contains("adRevenue applovin_max_sdk 0.02 USD network=AppLovin unit=max_reward_1"));
        // Matched by prefix; the network placement id is empty in this record.
        assertEquals(1, countContaining("track", "pb_ad_reward_show {\"ad_platform\":\"MAX\",\"currency\":\"USD\",\"network_placement_id\":\"\",\"revenue\":0.02"));
        assertEquals(0, countContaining("firebase", "new_user_all_ads_arpu"));

        showReward(proxy, 2);
        assertEquals(1, countContaining("firebase", "new_user_all_ads_arpu"));
        showReward(proxy, 3);
        assertEquals(1, countContaining("firebase", "new_user_all_ads_arpu"));

        // an ad plug-in's report that names no ad platform still reaches the tracking server
        ECPMData report = new ECPMData();
        report.setAdType(4);
        report.publisher_revenue = "0.02";
        U8BX.getInstance().onECPMCallback(report);
        // The fourth pb_ad_reward_show can only come from this report, since no ad was shown for
        // it.
        idleUntil(() -> countContaining("track", "pb_ad_reward_show") == 4, 10);
        assertEquals(4, countContaining("track", "pb_ad_reward_show"));
    }
}
