package com.norvira.tkg.idal;

/**
 * The game's callback for one ad format (interstitial, video, banner, native).
 */
public interface ITKGAdCallback {
    void onLoaded();

    void onLoadFail(int code, String msg);

    void onShow();

    void onShowFail(int code, String msg);

    void onClicked();

    void onClosed();

    void onSkip();
}
