/*
 * Logs MAX ad clicks and shows, then forwards each event to a static method of an optional class
 * looked up by name; the call is skipped when that class is absent.
 */
package com.u8.sdk.ad.max;

import android.util.Log;
import android.view.View;

import com.u8.sdk.utils.Reflector;

public class MaxEcpmEvent {

    private final String ecpmClass = "com.happy.action.EcpmEvent";
    private boolean hasEcpmSDK;

    public static MaxEcpmEvent get() {
        return MaxEcpmEvent.MaxEcpmEventHolder.INSTANCE;
    }

    private MaxEcpmEvent() {
        // Checked once, when the singleton is built, so the result never changes for the life of
        // the process.
        hasEcpmSDK = Reflector.hasClass(ecpmClass);
    }

    /**
     * Holder idiom: INSTANCE is created on the first get() call, when the JVM initializes this
     * nested class.
     */
    private static final class MaxEcpmEventHolder {
        private static MaxEcpmEvent INSTANCE = new MaxEcpmEvent();
    }

    public void clickAd(int adType, String platform, String realAdId) {
        Log.d("MaxEvent", "clickAdMax adType " + adType + "  platform: " + platform + "  realAdId: " + realAdId);
        if (hasEcpmSDK) {
            Reflector.on(ecpmClass).method("clickAdMax", int.class, String.class, String.class).callStatic(adType, platform, realAdId);
        }
    }

    public void showAd(View adView, int adType, String platform, String realAdId, double ecpm) {
        Log.d("MaxEvent", "showAdMax adType " + adType + "  platform: " + platform + "  realAdId: " + realAdId + "  ecpm: " + ecpm);
        if (hasEcpmSDK) {
            Reflector.on(ecpmClass).method("showAdMax", View.class, int.class, String.class, String.class, double.class).callStatic(adView, adType, platform, realAdId, ecpm);
        }
    }
}
