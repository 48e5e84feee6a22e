package com.norvira.tkg

import com.norvira.tkg.util.DialogUtils

/**
 * The reward loading dialog's outcome for one showRewardAd call: a loaded ad is shown for the
 * same position and item, a failure goes to rewardAdNotReady.
 */
class RewardLoadingCallback(private val position: String, private val item: Int) :
    DialogUtils.OnRewardLoadingCallback {

    override fun onLoaded() {
        TKGProxy.showRewardAdImpl(position, item, true)
    }

    override fun onLoadFail(code: Int, msg: String?) {
        TKGProxy.rewardAdNotReady()
    }
}
