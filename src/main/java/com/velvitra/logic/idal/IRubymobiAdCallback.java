package com.velvitra.logic.idal;

/**
 * The game's ad callback that the Rubymobi*AdCallback adapters forward each ad event to.
 */
public interface IRubymobiAdCallback {
    void onClosed();

    void onClicked();

    void onSkip();

    void onLoaded();

    void onLoadFail(int code, String msg);

    void onShow();

    void onShowFail(int code, String msg);
}
