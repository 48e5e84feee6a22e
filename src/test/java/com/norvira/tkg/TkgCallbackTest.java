/*
 * Checks the timing and filtering of the general callback. Nothing comes in the first 9.8 s after
 * setTkgCallback, and code 900001 comes by 10.1 s. Afterwards only the cloud save's code arrives,
 * either 100 or 101, so codes from the start do not reach the callback.
 */
package com.norvira.tkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvira.tkg.idal.TKGCalllback;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import support.GameTest;

public class TkgCallbackTest extends GameTest {

    /** J2: onCall(900001) comes 10 s after setTkgCallback; a cloud save's code reaches it, the start's codes do not. */
    @Test
    public void testCodeAfterTenSecondsAndOnlyListedCodes() {
        world("{\"remoteConfig\": {}}");
        TKGProxyJava proxy = start();
        calls.clear();
        proxy.setTkgCallback(recorder(TKGCalllback.class));
        // 9.8 s is just under the 10 s delay, and the next 0.3 s crosses it.
        idle(9800);
        assertEquals(List.of(), calls);
        idle(300);
        assertTrue(calls.toString(), calls.size() == 1 && calls.get(0).startsWith("TKGCalllback.onCall[900001, "));
        proxy.saveCloudArchiving("{\"level\":3}");
        idleUntil(() -> calls.size() > 1, 10);
        // Cuts each entry at its first comma, so only the code is compared and the message after
        // it is ignored.
        List<String> codes = calls.stream().map(c -> c.substring(0, c.indexOf(','))).collect(Collectors.toList());
        assertTrue(calls.toString(), codes.equals(List.of("TKGCalllback.onCall[900001", "TKGCalllback.onCall[100"))
                || codes.equals(List.of("TKGCalllback.onCall[900001", "TKGCalllback.onCall[101")));
    }
}
