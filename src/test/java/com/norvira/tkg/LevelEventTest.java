/*
 * Plays three level ends against remote config that puts NewUserPassLevel and RateShow_Position at
 * 2, and checks the Firebase and tracking-server records each end leaves. The second end, a fail,
 * fires new_user_pass_level and the rating prompt. The third shows that each fires only once. The
 * tracking records carry channel=GooglePlay although this class sets a test channel property.
 */
package com.norvira.tkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;

import support.GameTest;
import world.World;

public class LevelEventTest extends GameTest {

    @BeforeClass
    public static void channelPackage() {
        // Set before any test so it is in place when start() runs.
        System.setProperty("u8.real_channel", "Channel_Test");
    }

    /**
     * J13: levelStart / levelEnd send the Level_* events and the pd_game_level_* server events; the
     * NewUserPassLevel-th end sends new_user_pass_level once; the RateShow_Position-th end prompts
     * for a rating.
     */
    @Test
    public void levelsSendEventsPassLevelAndRatingPrompt() {
        world("{\"remoteConfig\": {\"Initialization\": \"0\", \"NewUserPassLevel\": \"2\","
                + " \"RateShow_Position\": \"2\", \"RateShow_Type\": \"2\"}, \"device\": {\"oaid\": \"OAID-1\"}}");
        TKGProxyJava proxy = start();
        // Waits for Cold_Open so analytics have started before the first level events.
        idleUntil(() -> World.recorded("firebase").toString().contains("Cold_Open"), 20);

        proxy.levelStart("1");
        // An end with 0 counts as a success here: Level_Success and pd_game_level_success follow.
        proxy.levelEnd("1", 0);
        idleUntil(() -> countStarting("track", "pd_game_level_success") > 0, 10);
        String firebase = World.recorded("firebase").toString();
        // (?s) lets .* cross line breaks, and [^}]* keeps Level=1 inside the same event's braces.
        assertTrue(firebase, firebase.matches("(?s).*Level_Enter \\{[^}]*Level=1.*"));
        assertTrue(firebase, firebase.matches("(?s).*Level_Success \\{[^}]*Level=1.*"));
        assertTrue(firebase, firebase.contains("Level_Time {") && firebase.contains("stage_end {"));
        assertTrue(World.recorded("track").toString(), World.recorded("track").containsAll(List.of(
                "pd_game_level_enter {\"val\":\"1\"} user_id= third_account= third_type= channel=GooglePlay",
                "pd_game_level_success {\"val\":\"1\"} user_id= third_account= third_type= channel=GooglePlay")));
        assertEquals(1, countStarting("track", "pd_game_level_finish {\"val\":\"1\"}"));
        // One end is below the threshold of 2 for both the pass-level event and the rating prompt.
        assertEquals(0, countStarting("firebase", "new_user_pass_level"));
        assertEquals(0, countStarting("firebase", "Rate_Show"));

        proxy.levelStart("2");
        // The boolean overload with false records Level_Fail. As the second end, it reaches both
        // thresholds.
        proxy.levelEnd("2", false);
        idle(0);
        assertTrue(World.recorded("firebase").toString().matches("(?s).*Level_Fail \\{[^}]*Level=2.*"));
        assertEquals(1, countStarting("firebase", "new_user_pass_level"));
        assertEquals(1, countStarting("firebase", "GP_Review_Type"));
        assertTrue(World.recorded("firebase").toString().matches("(?s).*Rate_Show \\{[^}]*Rate_Type=outside.*"));

        // A third end with no levelStart still sends pd_game_level_finish for level 3, while the
        // once-only events stay at one each.
        proxy.levelEnd("3", 1);
        idleUntil(() -> countStarting("track", "pd_game_level_finish") > 1, 10);
        assertEquals(1, countStarting("track", "pd_game_level_finish {\"val\":\"3\"}"));
        assertEquals(1, countStarting("firebase", "new_user_pass_level"));
        assertEquals(1, countStarting("firebase", "GP_Review_Type"));
    }
}
