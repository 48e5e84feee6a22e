package com.adjust.sdkimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvira.tkg.TKGProxyJava;
import com.norvira.tkg.idal.UserSourceCallback;
import com.u8.sdk.SDKParams;
import com.u8.sdk.plugin.U8Action;

import org.junit.Test;

import support.GameTest;
import world.World;

public class AdjustImplTest extends GameTest {

    /**
     * P1 on Google Play: Adjust starts only with analytics (90002); its non-organic attribution
     * reaches the game with the network as the source; an allow-listed event that came before the
     * start (the referrer's answer at 990001) is cached and replayed 5 s after it. (The remote
     * allow-list for game events: TKGAnalyticsTest; MAX revenue: TKGECPMListenerJavaTest.) A custom
     * event with params cached the same way is replayed too.
     */
    @Test
    public void startsOn90002ReportsNetworkAndReplaysEvents() {
        world("{\"remoteConfig\": {\"Initialization\": \"0\", \"Adjust_Event_Keys\": \"Ref_RspCode_OK,ad_impression\","
                + " \"Ref_RspCode_OK\": \"tok_ref\", \"ad_impression\": \"tok_imp\"},"
                + " \"adjust\": {\"network\": \"Facebook Installs\", \"campaign\": \"c1\", \"adid\": \"a1\"}}");
        TKGProxyJava proxy = start();
        proxy.getUserSource(recorder(UserSourceCallback.class));
        idle(1500);
        SDKParams params = new SDKParams();
        params.put("VALUE", 0.5);
        U8Action.getInstance().customEvent("ad_impression", params);
        assertTrue(World.recorded("adjust").isEmpty());

        idleUntil(() -> calls.contains("UserSourceCallback.onResult[false, Facebook Installs]"), 10);
        assertEquals("start adjust_app_token_1 production", World.recorded("adjust").get(0));
        assertFalse(World.recorded("adjust").contains("event tok_ref"));
        idle(5000);
        assertTrue(World.recorded("adjust").contains("event tok_ref"));
        assertTrue(World.recorded("adjust").contains("event tok_imp"));
    }
}
