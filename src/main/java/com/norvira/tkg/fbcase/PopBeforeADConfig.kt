package com.norvira.tkg.fbcase

import com.norvira.tkg.TKGProxy
import com.u8.sdk.log.Log

/**
 * Decides what a showInterstitialAd call does, from the remote-config key PopBeforeAD: false (the
 * default) shows the interstitial, true takes the showReward branch instead.
 */
class PopBeforeADConfig private constructor() {

    interface ShowAdListener {
        fun showAd()

        fun showReward()
    }

    fun showAD(listener: ShowAdListener) {
        val popBeforeAD = TKGProxy.getConfigBool(KEY_POP_BEFORE_AD, false)
        Log.d("PopBeforeADConfig.showAD() $KEY_POP_BEFORE_AD: $popBeforeAD")
        if (popBeforeAD) {
            listener.showReward()
        } else {
            listener.showAd()
        }
    }

    companion object {
        const val KEY_POP_BEFORE_AD = "PopBeforeAD"

        private val instance = PopBeforeADConfig()

        fun get(): PopBeforeADConfig = instance
    }
}
