/* Stand-in for the TopOn SDK (com.anythink.core.api.ATSDK): initialisation and settings, recorded. */
package com.anythink.core.api;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class ATSDK {
    private static final String VERSION = "stand-in";
    static String channel = "";
    static String subChannel = "";

    /**
     * Only records the app id here, leaving the context and app key unused, whereas TopOn's init
     * starts the SDK.
     */
    public static void init(Context context, String appId, String appKey) {
        TopOnWorld.record("init " + appId);
    }

    public static void setChannel(String channel) {
        ATSDK.channel = channel;
        TopOnWorld.record("channel " + channel);
    }

    public static void setSubChannel(String subChannel) {
        ATSDK.subChannel = subChannel;
        TopOnWorld.record("subChannel " + subChannel);
    }

    public static void setNetworkLogDebug(boolean debug) {
        TopOnWorld.record("networkLogDebug " + debug);
    }

    public static void integrationChecking(Context context) {
        TopOnWorld.record("integrationChecking");
    }

    /**
     * Gives a fixed string here rather than TopOn's version number.
     */
    public static String getSDKVersionName() {
        return VERSION;
    }

    /** Hands the device's test-mode identifiers to the callback on the main looper. */
    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
        JSONObject info = new JSONObject();
        try {
            info.put("android_id", context == null ? ""
                    : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            info.put("model", Build.MODEL);
        } catch (JSONException ignored) {
        }
        TopOnWorld.post(() -> callback.deviceInfo(info.toString()));
    }
}
