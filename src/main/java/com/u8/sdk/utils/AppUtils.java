/*
 * Returns the package name of the given context's app.
 */
package com.u8.sdk.utils;

import android.content.Context;

public class AppUtils {
    public static String getPackage(Context context) {
        return context.getPackageName();
    }
}
