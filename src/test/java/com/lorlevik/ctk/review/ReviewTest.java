/*
 * Runs both rating flows against a world whose attribution reports a non-organic user. It covers
 * the guidGpComment popup, its store button and the web store intent, then review()'s star dialog,
 * a touch on its right edge and the market intent that follows.
 */
package com.lorlevik.ctk.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.norvira.tkg.R;
import com.norvira.tkg.TKGProxyJava;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import support.GameTest;
import world.World;

public class ReviewTest extends GameTest {

    /**
     * J17: guidGpComment's rating dialog (source not known: organic) opens the app's store page;
     * review() waits for the source, and once it is non-organic its star dialog opens the store on
     * 5 stars; a non-organic user gets no guidGpComment prompt.
     */
    @Test
    public void ratingDialogAndStarDialog() {
        world("{\"remoteConfig\": {\"RateShow_Type\": \"2\", \"Initialization\": \"0\"},"
                + " \"attribution\": {\"result\": \"non_organic\", \"channel\": \"facebook\"}}");
        TKGProxyJava proxy = start();
        // The remote RateShow_Type arrives asynchronously and the default 1 is returned until
        // then, so the test waits for 2 before calling guidGpComment.
        idleUntil(() -> proxy.getConfigInt("RateShow_Type", 1) == 2, 10);
        assertTrue(proxy.guidGpComment());
        idle(0);
        PopupWindow rate = popup();
        rate.getContentView().findViewById(R.id.btn_go_gp).performClick();
        assertFalse(rate.isShowing());
        Intent store = nextIntent();
        // The popup's button opens the https store page, while the star dialog below uses the
        // market: scheme; both intents target the Play Store package.
        assertEquals("https://play.google.com/store/apps/details?id=com.norvira.tkg", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        // Remembers the latest dialog so the star dialog can be told apart from anything shown
        // earlier. Right after review() the latest dialog must still be this one, because the star
        // dialog waits for the user source.
        Dialog before = ShadowDialog.getLatestDialog();
        proxy.review();
        idle(0);
        assertSame(before, ShadowDialog.getLatestDialog());
        idleUntil(() -> ShadowDialog.getLatestDialog() != before, 20);
        Dialog stars = ShadowDialog.getLatestDialog();
        assertTrue(stars.isShowing());
        View bar = stars.findViewById(R.id.rb_stars);
        // A DOWN and then an UP at the bar's last pixel column, at mid-height, select the highest
        // rating, which is why Rate_Click_5 is expected.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                    bar.getWidth() - 1, bar.getHeight() / 2f, 0));
        }
        // Gives the dialog time to dismiss itself and fire its intent before the checks.
        idle(500);
        assertFalse(stars.isShowing());
        assertTrue(World.recorded("firebase").toString().contains("Rate_Click_5"));
        Intent market = nextIntent();
        assertEquals("market://details?id=com.norvira.tkg", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
        // Checked last, after the source has resolved as non-organic.
        assertFalse(proxy.guidGpComment());
    }
}
