package com.norvira.tkg.util

import android.widget.PopupWindow

import com.norvira.tkg.idal.ITKGRewardADCallback

import kotlin.jvm.internal.Ref

/**
 * The reward ad's load result while the loading dialog shows: a loaded ad closes the dialog and
 * reports onLoaded; a failure is recorded (code, message, flag) for the dialog.
 */
class RewardAdCallback(
    private val popupWindow: PopupWindow,
    private val isCallbacked: Ref.BooleanRef,
    private val callback: DialogUtils.OnRewardLoadingCallback,
    private val errorCode: Ref.IntRef,
    private val errorMsg: Ref.ObjectRef<String>,
    private val isLoadFail: Ref.BooleanRef
) : ITKGRewardADCallback {

    override fun onLoaded() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
            isCallbacked.element = true
            callback.onLoaded()
        }
    }

    override fun onLoadFail(code: Int, msg: String?) {
        errorCode.element = code
        errorMsg.element = msg
        isLoadFail.element = true
    }

    override fun onShow() {
    }

    override fun onShowFail(code: Int, msg: String?) {
    }

    override fun onClicked() {
    }

    override fun onClosed() {
    }

    override fun onSkip() {
    }

    override fun onReward(rewardName: String?, rewardAmount: Int, isVerifyOK: Boolean) {
    }
}
