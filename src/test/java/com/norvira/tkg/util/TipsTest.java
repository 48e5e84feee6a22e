/*
 * Checks the toast and the four dialogTips overloads: each tip popup's content text, whether its
 * description row is shown, and that it closes by itself after the expected time.
 */
package com.norvira.tkg.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvira.tkg.R;
import com.norvira.tkg.TKGProxyJava;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import support.GameTest;

public class TipsTest extends GameTest {

    /** J15: toast; each dialogTips overload shows its tip on the game activity and closes it after its time. */
    @Test
    public void toastAndTipsThatCloseThemselves() {
        world("{}");
        TKGProxyJava proxy = start();
        proxy.toast("Hello");
        idle(0);
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());

        proxy.dialogTips("Level cleared");
        // A single text with no time stays open 1500 ms.
        assertTip("Level cleared", null, 1500);
        proxy.dialogTips("Saved", 3000L);
        assertTip("Saved", null, 3000);
        proxy.dialogTips("Saved", "Progress kept");
        // A text with a description and no time stays open 1000 ms.
        assertTip("Saved", "Progress kept", 1000);
        proxy.dialogTips("Bonus", "Come back tomorrow", 2500L);
        assertTip("Bonus", "Come back tomorrow", 2500);
    }

    /**
     * Checks at 300 ms before shownMs that the tip is still open, then 300 ms later that it has
     * closed; for 1500 the checks fall at 1200 ms and 1500 ms.
     */
    private void assertTip(String content, String desc, long shownMs) {
        idle(0);
        PopupWindow tip = popup();
        View view = tip.getContentView();
        assertEquals(content, ((TextView) view.findViewById(R.id.tkg_tv_content)).getText().toString());
        TextView descView = view.findViewById(R.id.tkg_tv_desc);
        // The description view is hidden exactly when no description is passed.
        assertEquals(desc == null ? View.GONE : View.VISIBLE, descView.getVisibility());
        if (desc != null) {
            assertEquals(desc, descView.getText().toString());
        }
        idle(shownMs - 300);
        assertTrue(tip.isShowing());
        idle(300);
        assertFalse(tip.isShowing());
    }
}
