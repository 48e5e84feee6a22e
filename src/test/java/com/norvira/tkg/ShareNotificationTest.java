/*
 * Holds two separate tests. One checks that sharing text starts a chooser wrapping a plain-text
 * send intent. The other posts three notifications through the system manager and checks that the
 * proxy removes them by tag. Each test builds its own empty world and starts the SDK.
 */
package com.norvira.tkg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import support.GameTest;

public class ShareNotificationTest extends GameTest {

    /** J20: localShareTxt -> the system's share chooser with the text. */
    @Test
    public void shareOpensTheChooser() {
        world("{}");
        TKGProxyJava proxy = start();
        proxy.localShareTxt("Come play with me");
        // The share arrives as ACTION_CHOOSER, with the send intent carried as its EXTRA_INTENT
        // extra.
        Intent chooser = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Come play with me", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** J21: removeNotification removes the one posted under its id, removeAllNotifications the rest. */
    @Test
    public void notificationsRemoved() {
        world("{}");
        TKGProxyJava proxy = start();
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (String id : new String[] {"daily", "energy", "event"}) {
            // All three use id 0 and differ only in tag, so the proxy's string argument has to
            // match the tag.
            manager.notify(id, 0, new Notification.Builder(app, "tkg").setContentTitle(id).build());
        }
        ShadowNotificationManager shadow = shadowOf(manager);
        proxy.removeNotification("energy");
        assertEquals(2, shadow.size());
        // Looking up tag energy with id 0 gives null once it is removed, and the other two remain.
        assertEquals(null, shadow.getNotification("energy", 0));
        proxy.removeAllNotifications();
        assertEquals(0, shadow.size());
    }
}
