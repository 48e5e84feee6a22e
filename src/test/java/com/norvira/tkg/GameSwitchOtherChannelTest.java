/*
 * Checks that, with the Google Play channel property switched off, the source-based switch
 * conditions 2 and 3 answer false without waiting for the user source. The install referrer names
 * the ROAS campaign, which k3 asks for, yet both keys still report false.
 */
package com.norvira.tkg;

import static org.junit.Assert.assertEquals;

import com.norvira.tkg.idal.GameFunctionSwitchCallback;
import com.u8.sdk.U8SDK;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;

import support.GameTest;

public class GameSwitchOtherChannelTest extends GameTest {

    @BeforeClass
    public static void otherChannel() {
        // Set in @BeforeClass so the property is in place before any test calls start().
        System.setProperty("u8.google_play_channel", "false");
    }

    /** Off Google Play, conditions 2 and 3 answer false without waiting, even for a non-organic user of that campaign. */
    @Test
    public void sourceConditionsAreOffOutsideGooglePlay() throws Exception {
        world(("{'remoteConfig': {'k2': {'condition': 2}, 'k3': {'condition': 3, 'campaignName': 'ROAS'}},"
                + " 'referrer': {'install_referrer': 'ROAS_US_01'}}").replace('\'', '"'));
        TKGProxyJava proxy = start();
        idle(3000);
        calls.clear();
        // Sleeps out the rest of the 5 s, in real time, since the game opened; for example, opened
        // 3.2 s ago gives 1.8 s. Math.max keeps a late start at 0.
        Thread.sleep(Math.max(0, U8SDK.getInstance().getOpenGameTimeMillis() + 5000 - System.currentTimeMillis()));
        proxy.setGameSwitchListener("k2@k3", recorder(GameFunctionSwitchCallback.class));
        // The answers come with no idle after the listener is set, k3 first.
        assertEquals(List.of("GameFunctionSwitchCallback.onFunctionSwitchResult[k3, false]",
                "GameFunctionSwitchCallback.onFunctionSwitchResult[k2, false]"), calls);
    }
}
