/*
 * Checks the proxy's vibration calls against Robolectric's ShadowVibrator, which records the last
 * pattern, its repeat index and whether vibration was cancelled.
 */
package com.norvira.tkg.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.norvira.tkg.TKGProxyJava;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

import support.GameTest;

public class ShakeTest extends GameTest {

    /** J14: shake(ms) vibrates once for ms, shake(repeat, pattern...) plays the pattern, cancelShake stops it. */
    @Test
    public void shakePatternsAndCancel() {
        world("{}");
        TKGProxyJava proxy = start();
        ShadowVibrator vibrator = shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE));
        proxy.shake(200L);
        assertTrue(vibrator.isVibrating());
        // A single shake is recorded as the pattern {0, ms}, meaning no delay and then ms of
        // vibration, with repeat -1 meaning it plays once.
        assertArrayEquals(new long[] {0, 200}, vibrator.getPattern());
        assertEquals(-1, vibrator.getRepeat());

        // The first argument is the repeat index: 1 makes the pattern {100, 50, 300} loop back
        // from its element at index 1.
        proxy.shake(1, 100L, 50L, 300L);
        assertArrayEquals(new long[] {100, 50, 300}, vibrator.getPattern());
        assertEquals(1, vibrator.getRepeat());

        // After cancelling, the shadow reports cancelled and no longer vibrating.
        proxy.cancelShake();
        assertTrue(vibrator.isCancelled());
        assertFalse(vibrator.isVibrating());
    }
}
