package com.norvira.tkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import support.GameTest;

public class ConfigTest extends GameTest {

    /**
     * J5: defaults until remote config is in, then remote values; a local default (setConfigDef)
     * answers where there is no remote value (an empty one counts as none) until removed.
     */
    @Test
    public void remoteValuesThenLocalDefaultsThenCallerDefaults() {
        world("{\"remoteConfig\": {\"lives\": \"7\", \"title\": \"Summer\", \"sale\": \"true\", \"blank\": \"\"}}");
        TKGProxyJava proxy = start();
        assertEquals(3, proxy.getConfigInt("lives", 3));
        idleUntil(() -> proxy.getConfigInt("lives", 3) == 7, 10);
        assertEquals(7, proxy.getConfigInt("lives", 3));
        assertEquals("Summer", proxy.getConfigString("title", "none"));
        assertTrue(proxy.getConfigBool("sale", false));
        assertEquals(3, proxy.getConfigInt("missing", 3));

        proxy.setConfigDef("coins", "50");
        proxy.setConfigDef("lives", "9");
        proxy.setConfigDef("blank", "5");
        assertEquals(50, proxy.getConfigInt("coins", 1));
        assertEquals(7, proxy.getConfigInt("lives", 3));
        assertEquals("5", proxy.getConfigString("blank", "0"));
        proxy.removeConfigDef("coins");
        assertEquals(1, proxy.getConfigInt("coins", 1));
    }
}
