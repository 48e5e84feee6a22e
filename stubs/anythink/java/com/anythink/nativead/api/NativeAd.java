/*
 * Stand-in for the TopOn SDK (com.anythink.nativead.api.NativeAd): one loaded native ad. Its event
 * listener would hear of an ATNativeAdView rendering, which no caller here does.
 */
package com.anythink.nativead.api;

import org.json.JSONObject;

public class NativeAd {
    private final ATNativeMaterial material;

    NativeAd(JSONObject fill) {
        material = new ATNativeMaterial(fill);
    }

    public ATNativeMaterial getAdMaterial() {
        return material;
    }

    public void setNativeEventListener(ATNativeEventExListener listener) {
    }
}
