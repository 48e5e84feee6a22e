/*
 * Reads and writes long values in the private shared-preferences file named by NAME. Writes use
 * apply, so they are saved to disk asynchronously, while later reads in the same process already
 * see them.
 */
package com.u8.sdk.utils;

import android.content.Context;

/** The SDK's own small persistent store. */
public class StoreUtils {
    private static final String NAME = "u8_store";

    public static long getLong(Context context, String key, long defaultValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
