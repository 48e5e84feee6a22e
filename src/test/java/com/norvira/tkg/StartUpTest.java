/*
 * Starts the SDK with one filled interstitial unit and checks the init callback, the Cold_Open
 * analytics event and interstitial readiness.
 */
package com.norvira.tkg;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import support.GameTest;
import world.World;

public class StartUpTest extends GameTest {

    /** J1: registerCallback + init -> onInitSuccess, ads loaded, Cold_Open once analytics start. */
    @Test
    public void initSucceedsLoadsAdsAndReportsColdOpen() {
        world("{\"remoteConfig\": {\"Initialization\": \"0\"},"
                + " \"ads\": {\"max_inter_1\": {\"network\": \"AppLovin\", \"revenue\": 0.01}}}");
        TKGProxyJava proxy = start();
        // onInitSuccess is already recorded when start() returns, with no idling.
        assertTrue(calls.contains("ITKGProxyCallback.onInitSuccess[]"));
        idleUntil(() -> World.recorded("firebase").toString().contains("Cold_Open"), 20);
        assertTrue(World.recorded("firebase").toString(), World.recorded("firebase").toString().contains("Cold_Open"));
        // Checked with no wait of its own; the ad must have loaded by the time Cold_Open was seen.
        assertTrue(proxy.isInterstitialAdReady());
    }
}
