package com.norvira.tkg.tktrackserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvira.tkg.TKGProxyJava;
import com.tencent.mmkv.MMKV;

import org.junit.BeforeClass;
import org.junit.Test;

import support.GameTest;
import world.World;

public class ReportEvent2ServerTest extends GameTest {

    @BeforeClass
    public static void channelPackage() {
        System.setProperty("u8.real_channel", "Channel_Test");
    }

    /**
     * P7 and J26: pb_app_install (once per install) and pb_app_launch reach the tracking server
     * after the start, once, when a device id comes; ids set with setUserIDAndThirdAccount go with
     * the next report; a one-time event whose upload fails is sent again later.
     */
    @Test
    public void installLaunchAndTheGameIdsReachTheServer() {
        world("{}");
        TKGProxyJava proxy = start();
        idle(3000);
        MMKV.defaultMMKV().putString("Tenjin_GAID", "gaid-1"); // as the Tenjin plug-in stores it
        idleUntil(() -> countStarting("track", "pb_app_install") > 0 && countStarting("track", "pb_app_launch") > 0, 15);
        assertTrue(World.recorded("track").contains(
                "pb_app_install {\"val\":\"1\"} user_id= third_account= third_type= channel=GooglePlay"));
        idle(200);
        ReportEvent2Server.INSTANCE.reportNormalEvent("pb_app_install", "1");

        proxy.setUserIDAndThirdAccount("user-7", "player@mail", "google");
        proxy.logRobuxCashOut();
        idleUntil(() -> countStarting("track", "pd_wz_click_cashout") > 0, 10);
        assertTrue(World.recorded("track").toString(), World.recorded("track").contains(
                "pd_wz_click_cashout {\"val\":\"1\"} user_id=user-7 third_account=player@mail third_type=google channel=GooglePlay"));
        idleUntil(() -> countStarting("track", "pb_app_install") > 1, 11); // the retry timer runs every 10 s
        assertEquals(1, countStarting("track", "pb_app_install"));

        world("{\"server\": {\"fail\": [\"track\"]}}");
        proxy.logNoviceGuideFinish();
        proxy.logRobuxCashOut();
        idleUntil(() -> countContaining("server", "track: refused") == 2, 10);
        world("{}");
        idleUntil(() -> countStarting("track", "pd_game_novice_guide") > 0, 20);
        assertEquals(1, countStarting("track", "pd_game_novice_guide"));
    }
}
