/*
 * Checks SDK settings in turn: the log switch, through the TKGProxy log lines written by each
 * getConfigInt call; the plug-in info line after setUnitySDKVersion; the debug flag; and
 * remove-ads, through the banner's load records.
 */
package com.norvira.tkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import support.GameTest;
import world.World;

public class SettingsTest extends GameTest {

    /**
     * J19: setEnableLog switches the SDK's log, setUnitySDKVersion names the game's SDK in the
     * plug-in info, isDebugMode is off, purchasedRemoveAds stops the banner.
     */
    @Test
    public void logSwitchVersionDebugModeAndRemoveAds() {
        world("{\"ads\": {\"max_banner_1\": {\"network\": \"AppLovin\", \"revenue\": 0.01}}}");
        TKGProxyJava proxy = start();
        proxy.setEnableLog(false);
        // Cleared after logging is switched off so that only the next call's lines are counted.
        ShadowLog.clear();
        proxy.getConfigInt("lives", 3);
        assertEquals(0, ShadowLog.getLogsForTag("TKGProxy").size());
        proxy.setEnableLog(true);
        proxy.getConfigInt("lives", 3);
        // With logging on, one getConfigInt call writes exactly one TKGProxy line.
        assertEquals(1, ShadowLog.getLogsForTag("TKGProxy").size());

        proxy.setUnitySDKVersion("TKGUnity", "3.2.1");
        assertTrue(ShadowLog.getLogsForTag("PluginsInfo").get(0).msg.startsWith("TKGUnity 3.2.1 "));
        assertFalse(proxy.isDebugMode());
        proxy.setSegment("B");

        proxy.showBannerAd(1);
        idle(500);
        // Counts every applovin record naming the banner unit; after remove-ads, a new show must
        // add none.
        long bannerLoads = countContaining("applovin", "max_banner_1");
        assertTrue(World.recorded("applovin").toString(), bannerLoads > 0);
        proxy.hideBannerAd();
        proxy.purchasedRemoveAds();
        proxy.showBannerAd(1);
        idle(500);
        assertEquals(bannerLoads, countContaining("applovin", "max_banner_1"));
    }

}
