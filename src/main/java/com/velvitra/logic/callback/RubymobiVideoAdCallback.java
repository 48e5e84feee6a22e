/*
 * Forwards video ad events from ITKGAdCallback to an IRubymobiAdCallback listener, one call per
 * event with the same arguments. The listener comes from the constructor, and each method tests it
 * for null first, so a missing listener drops events without error. No state beyond that reference
 * is kept, so repeated or out-of-order events pass straight through.
 */
package com.velvitra.logic.callback;

import com.velvitra.logic.idal.IRubymobiAdCallback;
import com.norvira.tkg.idal.ITKGAdCallback;

public class RubymobiVideoAdCallback implements ITKGAdCallback {

    private IRubymobiAdCallback callback = null;

    public RubymobiVideoAdCallback(IRubymobiAdCallback callback){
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
