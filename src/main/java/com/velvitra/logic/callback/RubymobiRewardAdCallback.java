/*
 * Bridges rewarded-ad events from ITKGRewardADCallback to an IRubymobiRewardADCallback listener.
 * It forwards the seven shared ad events plus onReward with identical arguments. The constructor
 * accepts a null listener, and a null listener turns every method into a no-op.
 */
package com.velvitra.logic.callback;

import com.velvitra.logic.idal.IRubymobiRewardADCallback;
import com.norvira.tkg.idal.ITKGRewardADCallback;

public class RubymobiRewardAdCallback implements ITKGRewardADCallback {
    /**
     * Assigned only in the constructor.
     */
    private IRubymobiRewardADCallback callback = null;

    public RubymobiRewardAdCallback(IRubymobiRewardADCallback callback){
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

    @Override
    public void onReward(String rewardName, int rewardAmount, boolean isVerifyOK) {
        if (callback != null){
            callback.onReward(rewardName,rewardAmount,isVerifyOK);
        }
    }
}
