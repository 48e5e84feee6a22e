/*
 * Walks through the privacy UI on the root package. It covers the privacy dialog's texts and
 * switch, the privacy page in a web view, the browser intent, and the hidden debug path that opens
 * after taps on the title. The Google id typed into the debug settings must then appear in the
 * login request, which links the UI steps to the later account call. text reads the text of a
 * TextView by its id.
 */
package com.norvira.tkg.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvira.tkg.R;
import com.norvira.tkg.TKGProxyJava;
import com.norvira.tkg.idal.ITKGLoginCallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import support.GameTest;
import world.World;

/** J18 on the root package (its login takes the debug settings' test ids). */
public class PrivacyTest extends GameTest {

    @BeforeClass
    public static void rootPackage() {
        System.setProperty("u8.root_package", "true");
    }

    /**
     * Privacy dialog -> privacy page in the web view, closed by its button; browser intent; five taps
     * on the title, each within a second of the last -> debug ball -> debug view -> long press ->
     * debug settings, whose typed Google id the login sends.
     */
    @Test
    public void privacyWebAndDebugSettings() throws InterruptedException {
        world("{}");
        // External storage is marked mounted before the app starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TKGProxyJava proxy = start();
        proxy.openPrivacyDialog();
        PopupWindow privacy = popup();
        View view = privacy.getContentView();
        assertEquals("Customer service: support@tkg-web.invalid", text(view, R.id.tkg_customer));
        // When the dialog is opened as the privacy dialog, the agreement view is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.tkg_agreement).getVisibility());
        // The switch turns ads off and shows a toast, which idle(0) lets appear.
        view.findViewById(R.id.tkg_switch).performClick();
        idle(0);
        assertEquals("Ads switched off", ShadowToast.getTextOfLatestToast());
        // The privacy link closes this dialog and opens a web popup that loads the privacy URL.
        view.findViewById(R.id.tkg_privacy).performClick();
        idle(0);
        assertFalse(privacy.isShowing());
        PopupWindow web = popup();
        WebView page = web.getContentView().findViewById(R.id.pop_window_webview);
        assertEquals("https://tkg-web.invalid/privacy.html", shadowOf(page).getLastLoadedUrl());
        web.getContentView().findViewById(R.id.pop_window_close).performClick();
        assertFalse(web.isShowing());

        // Must produce a view intent for exactly this URL.
        proxy.openUrlBrowser("https://tkg-web.invalid/news.html");
        Intent browser = nextIntent();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://tkg-web.invalid/news.html"), browser.getData());

        // openAgreement shows the dialog whose title counts taps.
        proxy.openAgreement();
        idle(0);
        privacy = popup();
        View title = privacy.getContentView().findViewById(R.id.tkg_title);
        // Eight taps with a one-second pause after the fourth: the pause breaks the streak, only
        // four taps follow it, so the dialog stays open.
        for (int i = 0; i < 8; i++) {
            title.performClick();
            if (i == 3) {
                Thread.sleep(1000); // the tap streak counts wall-clock time
            }
        }
        assertTrue(privacy.isShowing());
        // The fifth tap after the pause completes the streak: the dialog closes and the debug ball
        // is added.
        title.performClick();
        idle(0);
        assertFalse(privacy.isShowing());
        ViewGroup decor = (ViewGroup) game.get().getWindow().getDecorView();
        // The debug ball is the last child added to the decor view.
        View ball = decor.getChildAt(decor.getChildCount() - 1);
        ball.performClick();
        idle(0);
        PopupWindow debug = popup();
        assertTrue(text(debug.getContentView(), R.id.tkg_tv_content).startsWith("◆ Package Name：com.norvira.tkg"));
        // A long press on the debug view's close button opens the settings, while a plain click
        // closes the debug view and removes the ball.
        debug.getContentView().findViewById(R.id.tkg_tv_close).performLongClick();
        idle(0);
        View settings = popup().getContentView();
        assertEquals(View.GONE, settings.findViewById(R.id.tkg_ll_test_google).getVisibility());
        // The Google switch shows the row for the test id.
        settings.findViewById(R.id.tkg_switch_google).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tkg_ll_test_google).getVisibility());
        ((EditText) settings.findViewById(R.id.tkg_et_google_user_id)).setText("g-typed-7");
        debug.getContentView().findViewById(R.id.tkg_tv_close).performClick();
        assertFalse(debug.isShowing());
        assertEquals(null, ball.getParent());

        // A login on channel 2 must send the typed id as third_uid with user_type 2.
        proxy.login(2, recorder(ITKGLoginCallback.class));
        idleUntil(() -> calls.toString().contains("ITKGLoginCallback.onLoginResult[0"), 10);
        assertTrue(calls.toString(), calls.toString().contains("ITKGLoginCallback.onLoginResult[0"));
        assertTrue(World.recorded("server").toString().contains(" user_type=2 third_uid=g-typed-7 "));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
