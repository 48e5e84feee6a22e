/*
 * Splits a name such as "R.string.app_name" into a type and an entry, resolves it in the app's own
 * package, then loads the string or drawable for that id.
 */
package com.u8.sdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Resources looked up by name, "R.type.name", in the app's own package. */
public class ResourceHelper {
    public static int getIdentifier(Context context, String name) {
        // The limit of 3 keeps any further dots inside the entry part. A name with fewer than two
        // dots has no parts[2] and throws ArrayIndexOutOfBoundsException.
        String[] parts = name.split("\\.", 3);
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }

    public static String getString(Context context, String name) {
        return context.getString(getIdentifier(context, name));
    }

    public static Drawable getDrawable(Context context, String name) {
        return context.getResources().getDrawable(getIdentifier(context, name), context.getTheme());
    }
}
