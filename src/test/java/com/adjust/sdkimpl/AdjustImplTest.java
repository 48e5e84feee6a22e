package com.adjust.sdkimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvira.tkg.TKGProxyJava;
import com.norvira.tkg.idal.UserSourceCallback;

import org.junit.Test;

import support.GameTest;
import world.World;

public class AdjustImplTest extends GameTest {

    /**
     * P1 on Google Play: Adjust starts only with analytics (90002); its non-organic attribution
     * reaches the game with the network as the source; an allow-listed event that came before the
     * start (the referrer's answer at 990001) is cached and replayed 5 s after it. (The remote
     * allow-list for game events: TKGAnalyticsTest; MAX revenue: TKGECPMListenerJavaTest.)
     */
    @Test
    public void startsOn90002ReportsNetworkAndReplaysEvents() {
        world("{\"remoteConfig\": {\"Initialization\": \"0\", \"Adjust_Event_Keys\": \"Ref_RspCode_OK\","
                + " \"Ref_RspCode_OK\": \"tok_ref\"},"
                + " \"adjust\": {\"network\": \"Facebook Installs\", \"campaign\": \"c1\", \"adid\": \"a1\"}}");
        TKGProxyJava proxy = start();
        proxy.getUserSource(recorder(UserSourceCallback.class));
        idle(1500);
        assertTrue(World.recorded("adjust").isEmpty());

        idleUntil(() -> calls.contains("UserSourceCallback.onResult[false, Facebook Installs]"), 10);
        assertEquals("start adjust_app_token_1 production", World.recorded("adjust").get(0));
        assertFalse(World.recorded("adjust").contains("event tok_ref"));
        idle(5000);
        assertTrue(World.recorded("adjust").contains("event tok_ref"));
    }
}
