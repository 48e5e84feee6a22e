package com.game.x6.sdk.bx;

/** The events of one ad; onFailed carries 56 (load failed) or 57 (show failed), or -1 (not ready). */
public interface IAdListener {
    void onLoaded();

    void onShow();

    void onClicked();

    void onClosed();

    void onSkip();

    void onFailed(int code, String msg);
}
