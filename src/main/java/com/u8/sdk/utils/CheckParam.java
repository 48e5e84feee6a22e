package com.u8.sdk.utils;

import android.text.TextUtils;

import com.u8.sdk.log.Log;

/** Logs a config parameter that a plug-in needs and that is missing. */
public class CheckParam {
    public static boolean check(String plugin, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            Log.e("CheckParam", plugin + ": parameter " + key + " is missing from the config");
            return false;
        }
        return true;
    }
}
