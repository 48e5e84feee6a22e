package com.norvira.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvira.tkg.TKGProxyJava;
import com.norvira.tkg.idal.UserSourceCallback;

import org.junit.Test;

import support.GameTest;
import world.World;

public class FirebaseActionTest extends GameTest {

    /**
     * P2: a game event reaches Firebase Analytics under its cleaned name with its own params and
     * the user's: Adjust's network, campaign, ad group and creative, the referrer's utm_source,
     * the remote test group (P9 TestGroup: its event once); the fetch reports Initialization_Time.
     */
    @Test
    public void eventsCarryTheirParamsAndTheUsersAttribution() {
        world("{\"remoteConfig\": {\"Initialization\": \"0\", \"AddGroup\": \"B\"},"
                + " \"adjust\": {\"network\": \"Facebook Installs\", \"campaign\": \"spring\", \"adgroup\": \"g1\", \"creative\": \"cr1\"},"
                + " \"referrer\": {\"install_referrer\": \"utm_source=google-play&utm_medium=organic\"}}");
        TKGProxyJava proxy = start();
        proxy.getUserSource(recorder(UserSourceCallback.class));
        idleUntil(() -> calls.contains("UserSourceCallback.onResult[false, Facebook Installs]"), 10);
        proxy.onEvent("level up!", "stage", "3");
        idle(100);

        String event = World.recorded("firebase").stream().filter(e -> e.startsWith("level_up_ ")).findFirst().orElse("none");
        for (String param : new String[] {"stage=3", "item_id=level_up_", "ad_network=facebook i", "campaign=spring",
            "adgroup=g1", "creative=cr1", "referrer=google_play", "Group=B"}) {
            assertTrue(event, event.contains(param));
        }
        assertEquals(1, countStarting("firebase", "AddGroup_B "));
        assertEquals(1, countStarting("firebase", "Initialization_Time {"));
    }
}
