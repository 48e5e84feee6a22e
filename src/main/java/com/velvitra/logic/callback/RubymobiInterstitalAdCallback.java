/*
 * Relays interstitial ad events from ITKGAdCallback to an IRubymobiAdCallback listener one-to-one.
 * Each override guards against a null listener, so constructing with null silently drops events.
 * Nothing here reorders, filters or buffers events, so the listener sees them in whatever order
 * and on whatever thread the caller delivers them.
 */
package com.velvitra.logic.callback;

import com.velvitra.logic.idal.IRubymobiAdCallback;
import com.norvira.tkg.idal.ITKGAdCallback;

public class RubymobiInterstitalAdCallback implements ITKGAdCallback {
    private IRubymobiAdCallback callback = null;

    public RubymobiInterstitalAdCallback(IRubymobiAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClosed() {
        if (callback != null) {
            callback.onClosed();
        }
    }

    @Override
    public void onClicked() {
        if (callback != null) {
            callback.onClicked();
        }
    }

    @Override
    public void onSkip() {
        if (callback != null) {
            callback.onSkip();
        }
    }

    @Override
    public void onLoaded() {
        if (callback != null) {
            callback.onLoaded();
        }
    }

    @Override
    public void onLoadFail(int code, String msg) {
        if (callback != null) {
            callback.onLoadFail(code, msg);
        }
    }

    @Override
    public void onShow() {
        if (callback != null) {
            callback.onShow();
        }
    }

    @Override
    public void onShowFail(int code, String msg) {
        if (callback != null) {
            callback.onShowFail(code, msg);
        }
    }
}
