/*
 * Follows the splash across launches: a cold launch shows the world's creative and then starts
 * U8UnityContext, a return from the background gets a hot-launch splash that finishes without
 * starting anything, and after remove-ads no splash is started; SplashAdActivity2 is then checked
 * for a single showing after a late resume and for staying up when the ad is gone before its next
 * load.
 */
package com.u8.sdk.ad.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.norvira.tkg.AdWindows;
import com.norvira.tkg.TKGProxyJava;
import com.u8.sdk.U8UnityContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import support.GameTest;
import world.World;

public class SplashAdTest extends GameTest {

    /** P6: the launcher splash shows the TopOn splash, then opens the game; back from the background the
     *  splash shows over the game (not after remove-ads); SplashAdActivity2 opens the game, its ad shown
     *  once when it comes back and kept on screen when the preload after the show gets no fill. */
    @Test
    public void splashOnColdAndHotLaunch() {
        world("{\"ads\": {\"topon_splash_1\": {\"network\": \"Pangle\", \"title\": \"Splash creative\"}}}");
        Application app = RuntimeEnvironment.getApplication();
        // Built from the launcher intent, as the system starts it; the hot splash below is built
        // from the intent the game starts.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashAdActivity> cold = Robolectric.buildActivity(SplashAdActivity.class, launch).setup();
        idle(2500);
        assertTrue(shows(cold.get()));
        idle(5000);
        // By 7.5 s of idled clock (2.5 + 5) the splash has started the game.
        assertEquals(U8UnityContext.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        cold.pause();
        TKGProxyJava proxy = start();
        cold.stop().destroy();

        game.pause().stop();
        game.restart().start().resume();
        Intent hot = shadowOf(app).getNextStartedActivity();
        // Restarting the stopped game starts a splash intent flagged isHotLaunch, which the test
        // builds by hand.
        assertTrue(hot.getBooleanExtra("isHotLaunch", false));
        game.pause();
        ActivityController<SplashAdActivity> hotSplash = Robolectric.buildActivity(SplashAdActivity.class, hot).setup();
        idle(100);
        assertTrue(shows(hotSplash.get()));
        idle(5500);
        assertTrue(hotSplash.get().isFinishing());
        // The hot splash finishes back onto the game rather than starting it again.
        assertNull(shadowOf(app).getNextStartedActivity());
        hotSplash.pause();
        game.resume();
        hotSplash.stop().destroy();

        proxy.purchasedRemoveAds();
        game.pause().stop();
        game.restart().start().resume();
        // After purchasedRemoveAds a return from the background starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        game.pause();
        ActivityController<SplashAdActivity2> left = Robolectric.buildActivity(SplashAdActivity2.class).setup().pause();
        idle(2500);
        left.resume();
        idle(100);
        assertEquals(1, Collections.frequency(AdWindows.texts(left.get().getWindow().getDecorView()), "Splash creative"));
        idle(5000);
        assertEquals(U8UnityContext.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // With the ad gone the load after the show gets no fill, yet the creative shows at 3 s and
        // the activity finishes only by 8 s.
        World.section("ads").remove("topon_splash_1");
        ActivityController<SplashAdActivity2> noPreload = Robolectric.buildActivity(SplashAdActivity2.class).setup();
        idle(3000);
        assertTrue(shows(noPreload.get()) && !noPreload.get().isFinishing());
        idle(5000);
        assertTrue(noPreload.get().isFinishing());
    }

    private static boolean shows(Activity splash) {
        return AdWindows.texts(splash.getWindow().getDecorView()).contains("Splash creative");
    }
}
