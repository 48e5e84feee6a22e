/*
 * Converts dp to pixels with the system display density, rounded to the nearest pixel; at density
 * 2.0, 5 dp gives 10 px.
 */
package com.u8.sdk.utils;

import android.content.res.Resources;

public class ScreenUtils {
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
