/*
 * Runs the root package's account flow against the user server: the channel list, logins with test
 * ids, logout, auto-login, the three binding cases and the delete dialog. One recorder collects
 * every callback, and await waits for the next matching one and drops all callbacks before it, so
 * the order of the calls matters. User ids taken from earlier callbacks (facebookUser, guest) are
 * compared with later ones.
 */
package com.norvira.tkg.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.norvira.tkg.R;
import com.norvira.tkg.TKGProxyJava;
import com.norvira.tkg.idal.ITKGLoginCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowUiAutomation;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import world.World;

/** J24 on the root package: test-id logins, logout, autoLogin, bind (free, conflict, forced), delete. */
public class AccountTest extends AccountCalls {

    @Test
    public void loginLogoutBindAndDeleteAgainstTheUserServer() throws Exception {
        world("{}");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TKGProxyJava proxy = start();
        ITKGLoginCallback cb = recorder(ITKGLoginCallback.class);
        // With no test id files, only channel 0 is offered.
        assertArrayEquals(new int[] {0}, proxy.availableLoginChannelList());
        // the test ids of the debug settings
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // The files google.txt and facebook.txt in the external files dir add channels 2 and 3;
        // the storage was marked mounted above.
        Files.write(new File(dir, "google.txt").toPath(), "g-100".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "facebook.txt").toPath(), "f-200".getBytes(StandardCharsets.UTF_8));
        assertArrayEquals(new int[] {0, 2, 3}, proxy.availableLoginChannelList());

        proxy.login(3, cb);
        // Argument 3 of a successful login result is the user id.
        String facebookUser = await("ITKGLoginCallback.onLoginResult[0", 3);
        assertEquals(3, proxy.getUserType());
        proxy.logout(cb);
        await("ITKGLoginCallback.onLogout");
        // After logout there is no auto-login, and the user type is -1.
        assertFalse(proxy.isCanAutoLogin());
        assertEquals(-1, proxy.getUserType());

        proxy.login(0, cb);
        String guest = await("ITKGLoginCallback.onLoginResult[0", 3);
        assertTrue(proxy.isCanAutoLogin());
        assertEquals(0, proxy.getUserType());
        proxy.autoLogin(cb);
        assertEquals(guest, await("ITKGLoginCallback.onLoginResult[0", 3));

        // Binding channel 2 to the guest is free, so the same user id comes back.
        proxy.bindAccount(2, 0, "", cb);
        assertEquals(guest, await("ITKGLoginCallback.onBindAccount[0", 3));
        proxy.bindAccount(3, 0, "", cb);
        // Channel 3 already belongs to facebookUser, so the result has code 2 and ends with the
        // guest and that user joined by a comma.
        assertTrue(await("ITKGLoginCallback.onBindAccount[2").endsWith(", " + guest + "," + facebookUser + "]"));
        // With second argument 1 and the guest id, the bind is forced and the user type becomes 3.
        proxy.bindAccount(3, 1, guest, cb);
        assertEquals(guest, await("ITKGLoginCallback.onBindAccount[0", 3));
        assertEquals(3, proxy.getUserType());

        proxy.deleteAccount(cb);
        deleteDialog().getContentView().findViewById(R.id.tgk_delete_account_cancel).performClick();
        // Cancel reports code 1 with an empty user id.
        assertEquals("ITKGLoginCallback.onDeleteAccount[1, ]", await("ITKGLoginCallback.onDeleteAccount"));
        // a press the system cancels fills nothing; back closes the dialog as a cancel
        proxy.deleteAccount(cb);
        PopupWindow dialog = deleteDialog();
        View ok = dialog.getContentView().findViewById(R.id.tgk_delete_account_ok);
        long now = SystemClock.uptimeMillis();
        // A down followed by a cancel never completes the 6 s hold, so the dialog stays open.
        ok.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ok.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        idle(6000);
        assertTrue(dialog.isShowing());
        // Back is injected as a down key event and then an up key event.
        ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("ITKGLoginCallback.onDeleteAccount[1, ]", await("ITKGLoginCallback.onDeleteAccount"));
        proxy.deleteAccount(cb);
        dialog = deleteDialog();
        // A full 6 s hold deletes the account: the dialog closes and code 0 carries the guest id.
        holdDelete(dialog);
        assertFalse(dialog.isShowing());
        assertEquals("ITKGLoginCallback.onDeleteAccount[0, " + guest + "]", await("ITKGLoginCallback.onDeleteAccount"));
        assertTrue(World.recorded("server").toString().contains("delete user_id=" + guest + " -> {\"code\":0"));
        // the result dialog stays open: closing it ends the process (exitProcess)
    }
}
