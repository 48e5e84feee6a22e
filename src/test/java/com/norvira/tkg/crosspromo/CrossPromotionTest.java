/*
 * Checks the cross-promotion UI on a second launch. The picture dialog is built from the
 * downloaded config and moves through the pictures in turn, and its buttons open store pages. The
 * more-games icon is added to the game window and then removed. SecondLaunch sets the launch
 * counter before the app starts, and the world JSON supplies both the remote config and the list
 * of pictures. shownDialog returns whichever dialog Robolectric saw last.
 */
package com.norvira.tkg.crosspromo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvira.tkg.R;
import com.norvira.tkg.TKGProxyJava;
import com.tencent.mmkv.MMKV;
import com.u8.sdk.U8Application;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import support.GameTest;
import world.World;

/** J16, on the app's second launch (the first never shows the picture). */
@Config(application = CrossPromotionTest.SecondLaunch.class)
public class CrossPromotionTest extends GameTest {

    /** The app, launched once before. */
    public static class SecondLaunch extends U8Application {
        @Override
        protected void attachBaseContext(Context base) {
            // commit() writes synchronously, so the count is already stored when
            // super.attachBaseContext goes on with the app's start.
            base.getSharedPreferences("u8sdk", Context.MODE_PRIVATE).edit().putInt("U8_LAUNCHER_NUM", 1).commit();
            super.attachBaseContext(base);
        }
    }

    /**
     * The big picture from the downloaded config (Get it -> its store page), the next one in turn
     * on the next call, removed by removePictureCross; the more-games icon (tap -> store page).
     */
    @Test
    public void pictureCrossAndMoreGames() {
        // Two pictures, the first with a colour; the server record later shows that colour next to
        // index 0.
        world("{\"remoteConfig\": {\"MoreGame\": \"1\"}, \"crossPromo\": {\"pictures\": ["
                + "{\"package_name\": \"com.example.one\", \"color\": \"#CC3333\"}, {\"package_name\": \"com.example.two\"}]}}");
        TKGProxyJava proxy = start();
        // Both the picture configs and the MoreGame flag must be loaded before anything is shown.
        idleUntil(() -> ConfigFileUtil.INSTANCE.getBigPicConfigs() != null && proxy.getConfigInt("MoreGame", 0) == 1, 10);
        // the index stored from a longer list: the turn starts again at the first picture
        MMKV.defaultMMKV().putInt("last_show_big_position", 5);
        assertTrue(proxy.showPictureCross());
        Dialog dialog = shownDialog();
        ImageView picture = dialog.findViewById(R.id.tkg_iv_pic);
        idleUntil(() -> picture.getDrawable() != null, 10);
        // The server recording names which picture was shown and its colour.
        assertTrue(World.recorded("server").contains("crossPromo picture 0 #CC3333"));
        assertEquals("No, thanks", ((TextView) dialog.findViewById(R.id.tkg_tv_no)).getText().toString());
        // Get it closes the dialog and opens the store page of the picture that was shown.
        dialog.findViewById(R.id.tkg_tv_getit).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=com.example.one", nextIntent().getDataString());

        // The second call shows the next picture, and a tap on the picture itself also opens its
        // store page.
        assertTrue(proxy.showPictureCross());
        dialog = shownDialog();
        dialog.findViewById(R.id.tkg_iv_pic).performClick();
        assertEquals("market://details?id=com.example.two", nextIntent().getDataString());
        // A third call; only its removal through removePictureCross is checked.
        assertTrue(proxy.showPictureCross());
        dialog = shownDialog();
        proxy.removePictureCross();
        assertFalse(dialog.isShowing());

        proxy.showMoreGameIcon();
        // idle(0) runs the posted work that attaches the icon, which is then taken as the decor
        // view's last child.
        idle(0);
        ViewGroup decor = (ViewGroup) game.get().getWindow().getDecorView();
        View icon = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(icon instanceof ImageView);
        icon.performClick();
        Intent store = nextIntent();
        assertEquals("https://play.google.com/store/apps/developer?id=TKG", store.getDataString());
        // The icon leads to the developer page and targets the Play Store package.
        assertEquals("com.android.vending", store.getPackage());
        proxy.removeMoreGameIcon();
        assertNull(icon.getParent());
    }

    /**
     * Runs pending main-looper work first, so a call that showed nothing fails on the isShowing
     * check.
     */
    private static Dialog shownDialog() {
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
