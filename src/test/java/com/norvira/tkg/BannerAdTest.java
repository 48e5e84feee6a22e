/*
 * Shows, hides and reshows a MAX banner, finding it in the game activity's content view to check
 * its gravity and text. banner() looks for a content child that is a ViewGroup whose first child
 * is a MaxAdView, and gravityOfBanner reads that holder's FrameLayout gravity.
 */
package com.norvira.tkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.norvira.tkg.idal.ITKGAdCallback;

import org.junit.Test;

import java.util.Arrays;

import support.GameTest;

public class BannerAdTest extends GameTest {

    /** J10: showBannerAd(1) -> the banner at the top of the game activity, onLoaded/onShow; hideBannerAd
     *  -> gone; showBannerAd(2) -> at the bottom. */
    @Test
    public void bannerShowsTopOrBottomAndHides() {
        world("{\"ads\": {\"max_banner_1\": {\"network\": \"AppLovin\", \"title\": \"Banner creative\"}}}");
        TKGProxyJava proxy = start();
        proxy.setBannerAdCallback(recorder(ITKGAdCallback.class));
        // The banner is ready before any show, so calls is cleared afterwards and the list below
        // holds only the callbacks of the show.
        assertTrue(proxy.isBannerAdReady());
        calls.clear();

        proxy.showBannerAd(1);
        idle(500);
        assertEquals(Arrays.asList("ITKGAdCallback.onLoaded[]", "ITKGAdCallback.onShow[]"), calls);
        assertEquals(Gravity.TOP, gravityOfBanner());
        // The creative's title from the world config is rendered as a TextView inside the banner
        // holder.
        assertTrue(AdWindows.texts(banner()).contains("Banner creative"));

        proxy.hideBannerAd();
        idle(100);
        // After hideBannerAd, no content child holds a MaxAdView any more, so the scan returns
        // null.
        assertNull(banner());

        proxy.showBannerAd(2);
        idle(500);
        assertEquals(Gravity.BOTTOM, gravityOfBanner());
    }

    private View banner() {
        ViewGroup content = game.get().findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0
                    && ((ViewGroup) child).getChildAt(0) instanceof MaxAdView) {
                return child;
            }
        }
        // Null when no holder is present; gravityOfBanner would then throw a NullPointerException,
        // so it is only called while a banner is shown.
        return null;
    }

    private int gravityOfBanner() {
        // The cast holds only when the holder was added with FrameLayout.LayoutParams, whose
        // gravity is TOP or BOTTOM here.
        return ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity;
    }
}
