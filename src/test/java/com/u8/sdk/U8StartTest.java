/*
 * Follows one SDK start: two result listeners registered before any activity, the application
 * listeners' attach then create calls in the log, and a first U8UnityContext launch whose consent
 * dialog, once accepted, stores agreement and sends 6000 to both. Later registrations are replayed
 * what already happened, and a second launch reuses the consent without a dialog.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.u8.sdk.base.AbsActivityCallback;
import com.u8.sdk.base.AbsU8SDKListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class U8StartTest {

    /** Consent is asked once; Agree stores it and 6000 reaches every listener; late listeners catch up. */
    @Test
    public void consentIsAskedOnceAndEachStartSendsAgree() {
        final List<String> seen = new ArrayList<>();
        U8SDK.getInstance().setSDKListener(new AbsU8SDKListener() {
            @Override
            public void onResult(int code, String msg) {
                seen.add("first " + code);
            }
        });
        U8SDK.getInstance().setSDKListener(new AbsU8SDKListener() {
            @Override
            public void onResult(int code, String msg) {
                seen.add("second " + code);
            }
        });
        // the application listeners named in the config were created and started by priority
        List<String> started = new ArrayList<>();
        // Only U8SDK lines starting with onProxy are kept, so other log output cannot break the
        // order check, in which both attach calls precede both create calls.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("U8SDK")) {
            if (item.msg.startsWith("onProxy")) {
                started.add(item.msg);
            }
        }
        assertEquals(List.of("onProxyAttachBaseContext com.adjust.sdkimpl.AdjustApplication",
                "onProxyAttachBaseContext com.norvira.referrer.TkgReferrerApplication",
                "onProxyCreate com.adjust.sdkimpl.AdjustApplication",
                "onProxyCreate com.norvira.referrer.TkgReferrerApplication"), started);

        Robolectric.buildActivity(U8UnityContext.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertFalse(U8SDK.getInstance().isUserAgree());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled after the click so work the click posts has run before agreement and
        // the listener calls are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(U8SDK.getInstance().isUserAgree());
        // Both listeners hear 6000, in registration order.
        assertEquals(List.of("first 6000", "second 6000"), seen);

        // a late result listener gets the last result of each state at once
        U8SDK.getInstance().onResult(990001, "fetched");
        U8SDK.getInstance().onResult(990002, "fetch failed");
        U8SDK.getInstance().onResult(990004, "organic");
        final List<String> late = new ArrayList<>();
        U8SDK.getInstance().setSDKListener(new AbsU8SDKListener() {
            @Override
            public void onResult(int code, String msg) {
                late.add(code + " " + msg);
            }
        });
        // 990001 is absent because 990002 replaced it as the latest of its state; 6000 leads, as
        // the agreement came first.
        assertEquals(List.of("6000 user agree", "990002 fetch failed", "990004 organic"), late);
        // Cleared so the last check counts only what the second launch sends.
        seen.clear();

        // a late activity callback gets onCreate and onResume at once
        final List<String> steps = new ArrayList<>();
        U8SDK.getInstance().setActivityCallback(new AbsActivityCallback() {
            @Override
            public void onCreate() {
                steps.add("create");
            }

            @Override
            public void onResume() {
                steps.add("resume");
            }
        });
        // Both steps arrive inside setActivityCallback, since the activity is already created and
        // resumed.
        assertEquals(List.of("create", "resume"), steps);

        Robolectric.buildActivity(U8UnityContext.class).setup();
        // The latest dialog is the same object, so no second consent dialog appeared, yet both
        // listeners hear 6000 again.
        assertSame(dialog, ShadowAlertDialog.getLatestDialog());
        assertEquals(List.of("first 6000", "second 6000"), seen);
    }
}
