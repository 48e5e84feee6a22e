/* Stand-in for the TopOn SDK (com.anythink.nativead.api.ATNative): native ads filled from the world (see TopOnWorld); getNativeAd takes the cached one. */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.TopOnWorld;

import org.json.JSONObject;

public class ATNative {
    private static final String FORMAT = "Native";
    private final String placementId;
    private final ATNativeNetworkListener listener;

    /**
     * This stub ignores the context, and makeAdRequest fills only from the world section, never
     * over the network as TopOn does.
     */
    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void makeAdRequest() {
        TopOnWorld.load(placementId, FORMAT, listener::onNativeAdLoaded, listener::onNativeAdLoadFail);
    }

    public NativeAd getNativeAd() {
        JSONObject fill = TopOnWorld.take(placementId);
        if (fill == null) {
            return null;
        }
        TopOnWorld.record("take " + FORMAT + " " + placementId + " network=" + fill.optString("network"));
        return new NativeAd(fill);
    }
}
