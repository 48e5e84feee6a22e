package com.norvira.tkg.analytics

import com.game.x6.sdk.bx.ECPMData
import com.tencent.mmkv.MMKV
import com.norvira.tkg.NEW_USER_ADSARPU
import com.norvira.tkg.NEW_USER_ADS_ARPU
import com.norvira.tkg.NEW_USER_ADS_ECPM
import com.norvira.tkg.NEW_USER_ALL_ADS_ARPU
import com.norvira.tkg.NEW_USER_ECPM
import com.norvira.tkg.NEW_USER_IVECPM
import com.norvira.tkg.NEW_USER_IV_ECPM
import com.norvira.tkg.NEW_USER_PVCOUNT
import com.norvira.tkg.NEW_USER_PV_COUNT
import com.norvira.tkg.NEW_USER_RVECPM
import com.norvira.tkg.NEW_USER_RV_COUNT
import com.norvira.tkg.NEW_USER_RV_ECPM
import com.norvira.tkg.NEW_USER_TIME
import com.norvira.tkg.NEW_USER_TIMEECPM
import com.norvira.tkg.NEW_USER_TIME_ECPM
import com.norvira.tkg.New_User_All_Ads_Arpu
import com.norvira.tkg.New_User_Rv_Count
import com.norvira.tkg.TKGProxy
import com.u8.sdk.U8SDK
import com.u8.sdk.log.Log

/**
 * New-user threshold events: on the day of the first start, each event is sent once when its
 * value reaches the NewUser* remote value. A remote value that is not set (or not above 0) sends
 * nothing.
 */
object EventUpLoader {

    private const val KEY_MAX_ECPM = "EventUpLoader_MaxEcpm"
    private const val KEY_SENT_PREFIX = "EventUpLoader_Sent_"

    /** Total ad revenue (TKGAnalytics.getTotalAdRevenue) against NewUserAllAdsArpu. */
    fun userToytalArpu() {
        sendOnce(NEW_USER_ALL_ADS_ARPU, TKGAnalytics.getTotalAdRevenue(), New_User_All_Ads_Arpu)
    }

    /** Highest eCPM so far within the first NewUserTime seconds of play against NewUserTimeEcpm. */
    fun ecpmAndTime() {
        val time = TKGProxy.getConfigDouble(NEW_USER_TIME, 0.0)
        if (time <= 0 || TKGAnalytics.todayPlayTime > time) return
        sendOnce(NEW_USER_TIME_ECPM, MMKV.defaultMMKV().decodeDouble(KEY_MAX_ECPM, 0.0), NEW_USER_TIMEECPM)
    }

    /** Interstitial and rewarded shows against NewUserPvCount. */
    fun interRewardShow() {
        sendOnce(NEW_USER_PV_COUNT, TKGAnalytics.showIvRvTimes.toDouble(), NEW_USER_PVCOUNT)
    }

    /** Rewarded shows against NewUserRvCount. */
    fun rewardAdShowCount() {
        sendOnce(NEW_USER_RV_COUNT, TKGAnalytics.showRvTimes.toDouble(), New_User_Rv_Count)
    }

    /** Revenue of the shown ads (TKGAnalytics.showAdRevenue) against NewUserAdsArpu. */
    fun checkUserArpu() {
        sendOnce(NEW_USER_ADS_ARPU, TKGAnalytics.showAdRevenue, NEW_USER_ADSARPU)
    }

    fun saveMaxEcpm(ecpm: Double) {
        if (ecpm > MMKV.defaultMMKV().decodeDouble(KEY_MAX_ECPM, 0.0)) {
            MMKV.defaultMMKV().encode(KEY_MAX_ECPM, ecpm)
        }
    }

    fun rewardEcpm(ecpmData: ECPMData) {
        sendOnce(NEW_USER_RV_ECPM, ecpmOf(ecpmData), NEW_USER_RVECPM)
    }

    fun interEcpm(ecpmData: ECPMData) {
        sendOnce(NEW_USER_IV_ECPM, ecpmOf(ecpmData), NEW_USER_IVECPM)
    }

    fun adEcpm(ecpmData: ECPMData) {
        sendOnce(NEW_USER_ADS_ECPM, ecpmOf(ecpmData), NEW_USER_ECPM)
    }

    private fun ecpmOf(ecpmData: ECPMData): Double = ecpmData.ecpm?.toDoubleOrNull() ?: 0.0

    @Synchronized
    private fun sendOnce(eventId: String, value: Double, configKey: String) {
        if (!U8SDK.getInstance().isNewLocalUser) return
        if (MMKV.defaultMMKV().getBoolean(KEY_SENT_PREFIX + eventId, false)) return
        val threshold = TKGProxy.getConfigDouble(configKey, 0.0)
        if (threshold <= 0 || value < threshold) return
        MMKV.defaultMMKV().putBoolean(KEY_SENT_PREFIX + eventId, true)
        Log.d("EventUpLoader $eventId: $value >= $configKey $threshold")
        TKGAnalytics.onEvent(eventId)
    }
}
