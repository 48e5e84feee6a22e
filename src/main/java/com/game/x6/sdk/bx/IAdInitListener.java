package com.game.x6.sdk.bx;

/** Told when the ad plug-in has started, or failed to. */
public interface IAdInitListener {
    void onInitSuccess();

    void onInitFailed(String errMsg);
}
