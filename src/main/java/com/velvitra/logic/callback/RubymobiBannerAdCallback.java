/*
 * Adapts banner ad events from ITKGAdCallback onto an IRubymobiAdCallback listener, forwarding
 * each event with the same name and arguments. The listener is stored once at construction. Each
 * method checks it for null before calling, so a null listener makes every event a no-op rather
 * than throwing.
 */
package com.velvitra.logic.callback;

import com.velvitra.logic.idal.IRubymobiAdCallback;
import com.norvira.tkg.idal.ITKGAdCallback;

public class RubymobiBannerAdCallback implements ITKGAdCallback {
    /**
     * Assigned only by the constructor and may hold null.
     */
    private IRubymobiAdCallback callback = null;

    public RubymobiBannerAdCallback(IRubymobiAdCallback callback){
        this.callback = callback;
    }

    @Override
    public void onClosed() {
        if (callback != null){
            callback.onClosed();
        }
    }

    @Override
    public void onClicked() {
        if (callback != null){
            callback.onClicked();
        }
    }

    @Override
    public void onSkip() {
        if (callback != null){
            callback.onSkip();
        }
    }

    @Override
    public void onLoaded() {
        if (callback != null){
            callback.onLoaded();
        }
    }

    @Override
    public void onLoadFail(int code, String msg) {
        if (callback != null){
            callback.onLoadFail(code,msg);
        }
    }

    @Override
    public void onShow() {
        if (callback != null){
            callback.onShow();
        }
    }

    @Override
    public void onShowFail(int code, String msg) {
        if (callback != null){
            callback.onShowFail(code,msg);
        }
    }
}
