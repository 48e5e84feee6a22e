package com.norvira.tkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvira.tkg.idal.GameFunctionSwitchCallback;

import com.u8.sdk.U8SDK;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import support.GameTest;
import world.World;

public class GameSwitchTest extends GameTest {

    /**
     * J4 on Google Play: conditions 0 and 1 answer once remote config is in and 5 s have passed;
     * 2 (non-organic) and 3 (campaign type) wait for the user source; each key's own condition
     * goes out as CampaignType, Tenjin_Type only for the source-based ones.
     */
    @Test
    public void eachConditionAnswersFromRemoteConfigAndSource() throws Exception {
        world(("{'remoteConfig': {'Initialization': '0', 'k0': {'condition': 0}, 'k1': {'condition': 1},"
                + " 'k2': {'condition': 2}, 'k3': {'condition': 3, 'campaignName': 'ROAS'},"
                + " 'k4': {'condition': 3, 'campaignName': 'UAC'}},"
                + " 'referrer': {'install_referrer': 'ROAS_US_01'}}").replace('\'', '"'));
        TKGProxyJava proxy = start();
        calls.clear();
        proxy.setGameSwitchListener("k0@k1@k2@k3@k4", recorder(GameFunctionSwitchCallback.class));
        // the switches answer from 5 s (real time) after the game opened; remote config comes at 1 s (looper)
        Thread.sleep(Math.max(0, U8SDK.getInstance().getOpenGameTimeMillis() + 5000 - System.currentTimeMillis()));
        idle(1100);
        assertEquals(List.of("GameFunctionSwitchCallback.onFunctionSwitchResult[k1, true]",
                "GameFunctionSwitchCallback.onFunctionSwitchResult[k0, false]"), calls);
        idleUntil(() -> calls.size() == 5, 10);
        assertEquals(List.of("GameFunctionSwitchCallback.onFunctionSwitchResult[k1, true]",
                "GameFunctionSwitchCallback.onFunctionSwitchResult[k0, false]",
                "GameFunctionSwitchCallback.onFunctionSwitchResult[k4, false]",
                "GameFunctionSwitchCallback.onFunctionSwitchResult[k3, true]",
                "GameFunctionSwitchCallback.onFunctionSwitchResult[k2, true]"), calls);
        idleUntil(() -> events("Tenjin_Type").size() == 3, 10);
        List<String> info = events("Function_Information");
        for (int k = 0; k < 5; k++) {
            String type = "CampaignType=" + Math.min(k, 3);
            String key = "FunctionType=k" + k;
            assertTrue(info.toString(), info.stream().anyMatch(e -> e.contains(type) && e.contains(key)));
        }
        assertTrue(events("Tenjin_Type").stream().noneMatch(e -> e.contains("FunctionType=k0") || e.contains("FunctionType=k1")));
    }

    private static List<String> events(String name) {
        return World.recorded("firebase").stream().filter(e -> e.startsWith(name + " ")).collect(Collectors.toList());
    }
}
