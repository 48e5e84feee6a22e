package com.norvira.tkg.util;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.OnDeviceIdsRead;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;
import com.norvira.tkg.OaidGetter;
import com.u8.sdk.U8SDK;

import java.util.Locale;

/**
 * The device's ids: the Google advertising id (GAID, read through Adjust), the OAID (through the
 * OAID library), the Android id and the IMEI, and the device language.
 */
public class DeviceUtil {

    /** The OAID, once read (OaidGetter keeps it here); null before. */
    public static String oaid;

    /** The GAID, once read; "" before. */
    private static String gaid = "";

    public interface IGetterDeviceId {
        void onDeviceIDGetComplete(String deviceId);

        void onDeviceIDGetError(Exception error);
    }

    /** The GAID read so far, "" before one was read. */
    public static String getGAID(Context context) {
        return gaid;
    }

    /** Reads the GAID and answers the getter; a device without one gets onDeviceIDGetError. */
    public static void getGAID(Application application, final IGetterDeviceId getter) {
        Adjust.getGoogleAdId(application, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                if (TextUtils.isEmpty(googleAdId)) {
                    getter.onDeviceIDGetError(new Exception("GAID not available"));
                    return;
                }
                gaid = googleAdId;
                getter.onDeviceIDGetComplete(googleAdId);
            }
        });
    }

    /** The OAID read so far; starts a read when there is none yet. */
    public static String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            DeviceID.getOAID(U8SDK.getInstance().getApplication(), new OaidGetter());
        }
        return oaid;
    }

    /** Reads the OAID and answers the getter. */
    public static void getOaid(final IGetterDeviceId getter) {
        DeviceID.getOAID(U8SDK.getInstance().getApplication(), new IGetter() {
            @Override
            public void onOAIDGetComplete(String result) {
                oaid = result;
                getter.onDeviceIDGetComplete(result);
            }

            @Override
            public void onOAIDGetError(Exception error) {
                getter.onDeviceIDGetError(error);
            }
        });
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getToponIMEI() {
        return DeviceIdentifier.getIMEI(U8SDK.getInstance().getApplication());
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
