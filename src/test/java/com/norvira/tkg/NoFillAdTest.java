package com.norvira.tkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.norvira.tkg.idal.ITKGAdCallback;
import com.norvira.tkg.idal.ITKGRewardADCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUiAutomation;

import java.util.Collections;

import support.GameTest;
import world.World;

public class NoFillAdTest extends GameTest {

    /** Retries: each no-fill load -> onLoadFail(56), retried every 2 s up to the cycle's 6 loads, then a
     *  new load starts a fresh cycle; shows when nothing is ready -> interstitial 58, rewarded: the
     *  loading dialog, then onShowFail(58) and the tip. */
    @Test
    public void noFillRetriesThenFailsTheShows() {
        world("{}");
        TKGProxyJava proxy = start();
        proxy.setInterstitalAdCallback(recorder(ITKGAdCallback.class));
        idle(20000);
        int before = loads();
        assertTrue(before > 0 && before <= 6);
        calls.clear();
        proxy.loadInterstitialAD();
        assertEquals(before + 1, loads());
        idle(20000);
        assertEquals(before + 6, loads());
        idle(5000);
        assertEquals(before + 6, loads());
        assertEquals(Collections.nCopies(6, "ITKGAdCallback.onLoadFail[56, sdk popup ad load failed.]"), calls);

        calls.clear();
        proxy.showInterstitialAd("menu", -100);
        assertEquals("ITKGAdCallback.onShowFail[58, 插屏广告没有准备好]", calls.get(0));

        proxy.setRewardAdCallback(recorder(ITKGRewardADCallback.class));
        proxy.setShowSDKRewardTips(true);
        calls.clear();
        proxy.showRewardAd("shop", 1);
        assertTrue(AdWindows.shows(R.id.tkg_iv_loading));
        String notReady = "ITKGRewardADCallback.onShowFail[58, 激励视频广告没有准备好]";
        idleUntil(() -> calls.contains(notReady), 10);
        int failed = calls.indexOf("ITKGRewardADCallback.onLoadFail[56, No Fill]");
        assertTrue(calls.toString(), failed >= 0 && failed < calls.indexOf(notReady));
        assertTrue(AdWindows.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.tkg_reward_load_fail)));

        // the close button, shown at 3 s, takes a tap before the 5 s limit
        calls.clear();
        proxy.showRewardAd("shop", 1);
        idle(3200);
        View close = popup().getContentView().findViewById(R.id.tkg_iv_close);
        int[] at = new int[2];
        close.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(now, now, action, at[0] + 1, at[1] + 1, 0));
        }
        idle(0);
        assertTrue(calls.toString(), calls.contains(notReady));

        // back (on a device the popup's frame dismisses it) answers as the close button does
        idle(1500);
        calls.clear();
        proxy.showRewardAd("shop", 1);
        popup().dismiss();
        idle(0);
        assertTrue(calls.toString(), calls.contains(notReady));
    }

    private static int loads() {
        return Collections.frequency(World.recorded("applovin"), "load Interstitial max_inter_1 no fill");
    }
}
