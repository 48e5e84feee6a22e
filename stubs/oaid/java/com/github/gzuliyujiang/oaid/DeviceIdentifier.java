/*
 * Stand-in for the OAID library's DeviceIdentifier (com.github.gzuliyujiang:oaid): register
 * queries the OAID once (through DeviceID, from the world's "device" section) and keeps it;
 * getIMEI reads the world's "device" section "imei".
 */
package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.content.Context;

import world.World;

public final class DeviceIdentifier {
    private static String oaid = "";

    private DeviceIdentifier() {
    }

    public static void register(Application application) {
        DeviceID.getOAID(application, new IGetter() {
            @Override
            public void onOAIDGetComplete(String result) {
                oaid = result;
            }

            @Override
            public void onOAIDGetError(Exception error) {
                oaid = "";
            }
        });
    }

    /** The OAID kept by register, "" before it or when the device has none. */
    public static String getOAID(Context context) {
        return oaid;
    }

    public static String getIMEI(Context context) {
        return World.section("device").optString("imei", "");
    }
}
