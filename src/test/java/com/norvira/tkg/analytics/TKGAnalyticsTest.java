/*
 * Checks that analytics events sent through the proxy before analytics starts stay out of
 * Firebase, and that they all arrive there with their values after the first levelStart. The
 * world's remote config lists the event names Adjust accepts and gives each event its token.
 * World.recorded shows what each plug-in received. The later steps depend on that start having
 * happened, since the once-only and Warm_Boot checks run afterwards.
 */
package com.norvira.tkg.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvira.tkg.TKGProxyJava;

import org.junit.Test;

import java.util.Collections;

import support.GameTest;
import world.World;

public class TKGAnalyticsTest extends GameTest {

    /**
     * J12: the five onEvent overloads are kept until analytics init (here the first levelStart),
     * then replayed to Firebase with their values; only allow-listed events reach Adjust, once
     * each; once-only events reach Firebase once; a return to the foreground sends Warm_Boot (P7).
     */
    @Test
    public void eventsAreCachedUntilInitThenReachThePlugIns() {
        // Only ev_one is listed under Adjust_Event_Keys, so ev_other has a token but must never
        // reach Adjust.
        world("{\"remoteConfig\": {\"Initialization\": \"2\", \"Adjust_Event_Keys\": \"ev_one\","
                + " \"ev_one\": \"tok_one\", \"ev_other\": \"tok_other\"}}");
        TKGProxyJava proxy = start();
        assertEquals("GooglePlay", proxy.getChannel());
        idle(2000);
        proxy.onEvent("ev_one");
        proxy.onEvent("ev_other");
        proxy.onEvent("ev_two", "v2");
        proxy.onEvent("ev_three", "k3", "v3");
        proxy.onEvent("ev_five", "k1", "v1", "k2", "v2");
        proxy.onEvent("ev_map", Collections.singletonMap("km", "vm"));
        // Before the start nothing is forwarded, and one of the cached events is enough to show
        // it.
        assertFalse(World.recorded("firebase").toString().contains("ev_one"));

        proxy.levelStart("1");
        // ev_map was sent last, so this waits for the last event before any of the others are
        // checked.
        idleUntil(() -> World.recorded("firebase").toString().contains("ev_map"), 20);
        String firebase = World.recorded("firebase").toString();
        assertTrue(firebase, firebase.contains("ev_one {"));
        // (?s) lets the dot match across lines in the recorded text, and [^}]* keeps each
        // key=value match inside the braces of one event.
        assertTrue(firebase, firebase.matches("(?s).*ev_two \\{[^}]*value=v2.*"));
        assertTrue(firebase, firebase.matches("(?s).*ev_three \\{[^}]*k3=v3.*"));
        assertTrue(firebase, firebase.matches("(?s).*ev_five \\{[^}]*k1=v1[^}]*k2=v2.*"));
        assertTrue(firebase, firebase.matches("(?s).*ev_map \\{[^}]*km=vm.*"));
        idleUntil(() -> World.recorded("adjust").contains("event tok_one"), 10);
        // The extra 6 s gives any second Adjust send time to appear before the count of one is
        // checked.
        idle(6000);
        assertEquals(1, countStarting("adjust", "event tok_one"));
        assertFalse(World.recorded("adjust").contains("event tok_other"));

        // Sent twice after the start, it must be recorded by Firebase only once.
        proxy.onEvent("new_user_pv_count");
        proxy.onEvent("new_user_pv_count");
        assertEquals(1, countStarting("firebase", "new_user_pv_count "));

        // Pausing and resuming the activity counts as a return to the foreground, and idle(0) runs
        // the work that this posts.
        game.pause();
        game.resume();
        idle(0);
        assertEquals(1, countStarting("firebase", "Warm_Boot "));
    }
}
