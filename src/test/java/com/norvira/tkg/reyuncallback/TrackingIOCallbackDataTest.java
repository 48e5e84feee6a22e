package com.norvira.tkg.reyuncallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvira.tkg.TKGProxyJava;
import com.norvira.tkg.idal.UserSourceCallback;
import com.tencent.mmkv.MMKV;

import org.junit.Test;

import support.GameTest;
import world.World;

public class TrackingIOCallbackDataTest extends GameTest {

    /**
     * P4: after analytics init the attribution query asks for this device, again after a failed
     * request; a non-organic answer makes the user source (990003 -> getUserSource) and stores the
     * campaign keys; a later start answers from the stored source without asking.
     */
    @Test
    public void nonOrganicAnswerSetsUserSourceAndCampaign() {
        String world = "{\"remoteConfig\": {\"Initialization\": \"0\"}, \"device\": {\"oaid\": \"oaid-1\"},"
                + " \"attribution\": {\"appkey\": \"rn_app_key_1\", \"devices\": {\"OAID-1\": {\"result\": \"non_organic\","
                + " \"planname\": \"summer_sale\", \"planid\": \"p-42\", \"channel\": \"facebook\"}}}";
        world(world + ", \"server\": {\"fail\": [\"attribution\"]}}");
        TKGProxyJava proxy = start();
        proxy.getUserSource(recorder(UserSourceCallback.class));
        idleUntil(() -> countContaining("server", "attribution: refused") > 0, 20);
        world(world + "}");
        idleUntil(() -> calls.contains("UserSourceCallback.onResult[false, facebook]"), 30);
        assertTrue(calls.toString(), calls.contains("UserSourceCallback.onResult[false, facebook]"));
        assertTrue(World.recorded("server").toString(), World.recorded("server").toString()
                .contains("attribution appkey=rn_app_key_1 oaid=OAID-1"));
        assertEquals("summer_sale", MMKV.defaultMMKV().getString("TKG_Campaign_Name", ""));
        assertEquals("p-42", MMKV.defaultMMKV().getString("TKG_Campaign_ID", ""));

        calls.clear();
        TrackingIOCallbackData.INSTANCE.setTrackingIOCallbackData();
        idle(0);
        assertTrue(calls.toString(), calls.contains("UserSourceCallback.onResult[false, facebook]"));
    }
}
