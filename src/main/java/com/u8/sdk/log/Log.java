/*
 * Static wrapper around android.util.Log with one process-wide switch; every call checks it, so
 * turning logging off silences all callers without changing them.
 */
package com.u8.sdk.log;

/** The SDK's log: android.util.Log under one tag, switched by setEnableLog. */
public class Log {
    public static final String TAG = "U8SDK";

    /**
     * On until setEnableLog(false); the flag governs both d and e.
     */
    private static boolean enableLog = true;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (enableLog) {
            // String.valueOf turns a null message into the text "null" before it is logged.
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (enableLog) {
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }
}
