/*
 * Builds a plain-text ACTION_SEND intent and starts it as a chooser from the SDK's current
 * activity, so the user picks the app that shares the text.
 */
package com.u8.sdk.plugin;

import android.app.Activity;
import android.content.Intent;

import com.u8.sdk.U8SDK;

/** Shares text through the system's share chooser. */
public class U8Share {
    private static final U8Share instance = new U8Share();

    public static U8Share getInstance() {
        return instance;
    }

    public void localShareTxt(String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Activity activity = U8SDK.getInstance().currentActivity();
        // The null title gives the chooser no custom title. currentActivity must not be null here,
        // or this call throws a NullPointerException.
        activity.startActivity(Intent.createChooser(send, null));
    }
}
