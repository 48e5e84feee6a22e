package com.game.x6.sdk.bx;

/** A native ad's events. */
public interface INativeAdListener extends IAdListener {
    void onNativeAdLoaded(NativeAdData data);
}
