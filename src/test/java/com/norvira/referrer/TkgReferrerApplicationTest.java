/*
 * Feeds a campaign install referrer into the world and records the SDK's result codes through a
 * listener. It checks the order in which those codes arrive and that a later game event's Firebase
 * params carry the shortened referrer values.
 */
package com.norvira.referrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvira.tkg.TKGProxyJava;
import com.u8.sdk.U8SDK;
import com.u8.sdk.base.AbsU8SDKListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import support.GameTest;
import world.World;

public class TkgReferrerApplicationTest extends GameTest {

    /**
     * P3: a campaign referrer from the Play Store classifies the install as non-organic (990099,
     * then 990003 "referrer_non_organic"), which every event's Firebase params carry; the store is
     * asked at the first resume and again at 990001.
     */
    @Test
    public void campaignReferrerIsNonOrganic() {
        world("{\"remoteConfig\": {\"Initialization\": \"0\"}, \"referrer\": {\"install_referrer\": \"utm_source=facebook&utm_campaign=spring\","
                + " \"referrer_click_timestamp_seconds\": 1700000000, \"install_begin_timestamp_seconds\": 1700000100}}");
        final List<String> results = new ArrayList<>();
        U8SDK.getInstance().setSDKListener(new AbsU8SDKListener() {
            @Override
            public void onResult(int code, String msg) {
                // Integer division keeps the codes 990000 to 990099: 990003 / 100 = 9900 passes,
                // while 990100 / 100 = 9901 does not. 990001, which also gives 9900, is left out
                // by the second test.
                if (code / 100 == 9900 && code != 990001) {
                    results.add(code + " " + msg);
                }
            }
        });
        TKGProxyJava proxy = start();
        idle(5000);
        // The pair appears twice, once for each Play Store query, which matches the two playstore
        // records checked next.
        assertEquals(List.of("990099 referrer_non_organic", "990003 referrer_non_organic",
                "990099 referrer_non_organic", "990003 referrer_non_organic"), results);
        assertEquals(2, World.recorded("playstore").size());
        proxy.onEvent("level_win", "stage", "3");
        idle(100);
        String event = World.recorded("firebase").stream().filter(e -> e.startsWith("level_win ")).findFirst().orElse("none");
        // The values are cut short. ad_network=referrer_n keeps the first 10 characters of
        // referrer_non_organic, and campaign keeps the first 20 of the referrer string, up to and
        // including the '&'.
        assertTrue(event, event.contains("ad_network=referrer_n, adgroup=, campaign=utm_source=facebook&, creative="));
    }
}
