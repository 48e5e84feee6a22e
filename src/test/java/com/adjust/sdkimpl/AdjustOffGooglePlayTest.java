package com.adjust.sdkimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvira.tkg.TKGProxyJava;
import com.norvira.tkg.idal.UserSourceCallback;
import com.tencent.mmkv.MMKV;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Set;
import java.util.stream.Collectors;

import support.GameTest;
import world.World;

public class AdjustOffGooglePlayTest extends GameTest {

    @BeforeClass
    public static void offGooglePlay() {
        System.setProperty("u8.google_play_channel", "false");
    }

    /**
     * P1 off Google Play: no remote config is used, so analytics start when the online timing
     * times out (local Initialization_Online_Timeout), and Adjust with them, consent given; an
     * untrusted device is organic (990004) and an organic referrer does not change that, also on a
     * later launch, with the untrusted network stored by an earlier one.
     */
    @Test
    public void startsAfterConsentAndAnalyticsReportsOrganic() {
        world("{\"remoteConfig\": {}, \"adjust\": {\"network\": \"Untrusted Devices\"},"
                + " \"referrer\": {\"install_referrer\": \"utm_source=google-play&utm_medium=organic\"}}");
        TKGProxyJava.getInstance().setConfigDef("Initialization_Online_Timeout", "2");
        MMKV.defaultMMKV().putString("TKG_UserSource_Adjust", "untrusted devices");
        TKGProxyJava proxy = start();
        proxy.getUserSource(recorder(UserSourceCallback.class));
        idle(1500);
        assertTrue(World.recorded("adjust").isEmpty());

        idleUntil(() -> calls.stream().anyMatch(c -> c.startsWith("UserSource")), 10);
        idle(3000);
        assertEquals("start adjust_app_token_1 production", World.recorded("adjust").get(0));
        String firebase = World.recorded("firebase").toString();
        assertTrue(firebase, firebase.contains("Initialization_State=False"));
        assertEquals(Set.of("UserSourceCallback.onResult[true, organic]"),
                calls.stream().filter(c -> c.startsWith("UserSource")).collect(Collectors.toSet()));
    }
}
