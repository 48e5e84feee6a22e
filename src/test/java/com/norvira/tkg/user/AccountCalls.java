package com.norvira.tkg.user;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import com.norvira.tkg.R;
import com.norvira.tkg.user.ui.AuthenticationDialogUtils;

import org.junit.BeforeClass;

import support.GameTest;

/** The account tests' start (root package) and their ways to wait for callbacks and to answer the delete dialog. */
abstract class AccountCalls extends GameTest {

    @BeforeClass
    public static void rootPackage() {
        System.setProperty("u8.root_package", "true");
    }

    /** Waits for the first unheard callback starting with start ("Iface.method[args"); drops it and those before. */
    protected String await(String start) {
        idleUntil(() -> find(start) >= 0, 10);
        int i = find(start);
        assertTrue(start + " not in " + calls, i >= 0);
        String call = calls.get(i);
        calls.subList(0, i + 1).clear();
        return call;
    }

    /** Argument n of the awaited callback. */
    protected String await(String start, int n) {
        String call = await(start);
        return call.substring(call.indexOf('[') + 1, call.length() - 1).split(", ", -1)[n];
    }

    private int find(String start) {
        for (int i = 0; i < calls.size(); i++) {
            if (calls.get(i).startsWith(start)) {
                return i;
            }
        }
        return -1;
    }

    /** Waits for the delete account dialog to show. */
    protected static PopupWindow deleteDialog() {
        idleUntil(() -> {
            try {
                return AuthenticationDialogUtils.INSTANCE.getPopupWindow().isShowing();
            } catch (RuntimeException notShownYet) {
                return false;
            }
        }, 5);
        PopupWindow dialog = AuthenticationDialogUtils.INSTANCE.getPopupWindow();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Holds the dialog's delete button down for 6 s. */
    protected static void holdDelete(PopupWindow dialog) {
        long now = SystemClock.uptimeMillis();
        dialog.getContentView().findViewById(R.id.tgk_delete_account_ok)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle(6000);
    }
}
