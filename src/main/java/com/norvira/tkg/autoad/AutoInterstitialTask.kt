package com.norvira.tkg.autoad

import com.norvira.tkg.InterAdRules
import com.u8.sdk.log.Log

/**
 * The gate for an auto interstitial, from AUTO_INTER_AD_RULES, with the tests
 * NormalInterstitialTask makes for a rule: none until skipLevel interstitial calls have been made
 * (InterAdRules' total count), and none within interval seconds of the last ad.
 */
object AutoInterstitialTask {

    fun canShow(): Boolean {
        val rule = InterAdRules.mAutoInterAdRule
        val totalTimes = InterAdRules.getTotalTimes()
        if (totalTimes < rule.skipLevel) {
            Log.d("自动插屏: 插屏调用总次数${totalTimes},触发 前${rule.skipLevel}次不弹 策略, return: false")
            return false
        }
        val sinceLast = (System.currentTimeMillis() - InterAdRules.lastPlayTime) / 1000L
        if (sinceLast < rule.interval) {
            Log.d("自动插屏: 上次广告到现在${sinceLast}s,触发 时间间隔${rule.interval}s内不弹 策略, return: false")
            return false
        }
        return true
    }
}
