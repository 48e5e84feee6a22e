/*
 * Stand-in for the OAID library's DeviceID (com.github.gzuliyujiang:oaid): the device's
 * advertising id (OAID) is the world's "device" section "oaid"; a world without one is a device
 * that cannot give it, answered through IGetter.onOAIDGetError.
 */
package com.github.gzuliyujiang.oaid;

import android.content.Context;

import world.World;

public final class DeviceID {
    private static String oaid = "";

    private DeviceID() {
    }

    /** Queries the device's OAID and answers the getter. */
    public static void getOAID(Context context, IGetter getter) {
        String result = World.section("device").optString("oaid", "");
        if (result.isEmpty()) {
            getter.onOAIDGetError(new RuntimeException("OAID not supported on this device"));
            return;
        }
        oaid = result;
        getter.onOAIDGetComplete(result);
    }

    /** The OAID of the last successful query, "" before one. */
    public static String getOAID() {
        return oaid;
    }
}
