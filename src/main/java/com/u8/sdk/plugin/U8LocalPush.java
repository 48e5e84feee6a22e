/*
 * Removes the app's notifications through the system NotificationManager, which it fetches from
 * U8SDK's application on each call, so it needs U8Application to have attached first.
 */
package com.u8.sdk.plugin;

import android.app.NotificationManager;
import android.content.Context;

import com.u8.sdk.U8SDK;

/** The app's local notifications. */
public class U8LocalPush {
    private static final U8LocalPush instance = new U8LocalPush();

    public static U8LocalPush getInstance() {
        return instance;
    }

    private NotificationManager manager() {
        return (NotificationManager) U8SDK.getInstance().getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void removeAllNotifications() {
        manager().cancelAll();
    }

    /** Removes the notification posted under the tag {@code id}. */
    public void removeNotification(String id) {
        // Cancels the notification with tag id and notification id 0; a notification posted under
        // the same tag with another id stays.
        manager().cancel(id, 0);
    }
}
