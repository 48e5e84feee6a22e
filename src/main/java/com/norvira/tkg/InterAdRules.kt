/*
 * Holds interstitial pacing state and rules as process-wide fields and keeps the long-term
 * counters in the default MMKV store. getRemoteData loads the stored counters and parses the two
 * remote JSON rule configs, falling back to built-in defaults. It should run before the up*
 * methods, which add one to the in-memory value and write it back, so that increments start from
 * the stored totals. The per-type call count and the combined interstitial-and-rewarded count live
 * only in MMKV and are read and written on every call. The time, skip and first-open fields are
 * plain public state set by callers and are not persisted here.
 */
package com.norvira.tkg

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.u8.sdk.U8SDK
import com.u8.sdk.log.Log
import java.lang.reflect.Type

object InterAdRules {
    // 插屏上次播放时间
    @JvmField var lastPlayTime: Long = 0

    // 插屏连续跳过上限次数
    @JvmField var overTimes = 0

    // 第一次进入游戏，跳过插屏上限，下不为例
    @JvmField var isFirstOpenOverTimes = true

    /**
     * getRemoteData replaces the whole list. By default it holds one rule for type 0 and one for
     * type 1.
     */
    @JvmField var mInterRuleList: ArrayList<InterAdRuleItem> = ArrayList()
    /**
     * getRemoteData replaces this object and raises a negative interval or skipLevel to
     * Int.MAX_VALUE.
     */
    @JvmField var mAutoInterAdRule: AutoInterAdRule = AutoInterAdRule()

    // 总关卡数，独立的mmkv
    private var totalTimes = 0

    // 广告总展示数，独立mmkv,无论什么广告
    private var totalShowADTimes = 0

    // 总插屏展示数
    private var totalShowInterADTimes = 0

    // 这次游戏总关卡数
    @JvmField var thisTotalTimes = 0

    fun getMAutoInterAdRule(): AutoInterAdRule {
        return mAutoInterAdRule
    }

    fun setMAutoInterAdRule(mAutoInterAdRule: AutoInterAdRule) {
        this.mAutoInterAdRule = mAutoInterAdRule
    }

    fun getLastPlayTime(): Long {
        return lastPlayTime
    }

    fun setLastPlayTime(lastPlayTime: Long) {
        this.lastPlayTime = lastPlayTime
    }

    fun getOverTimes(): Int {
        return overTimes
    }

    fun setOverTimes(overTimes: Int) {
        this.overTimes = overTimes
    }

    fun isFirstOpenOverTimes(): Boolean {
        return isFirstOpenOverTimes
    }

    fun setFirstOpenOverTimes(firstOpenOverTimes: Boolean) {
        isFirstOpenOverTimes = firstOpenOverTimes
    }

    fun getTotalTimes(): Int {
        return totalTimes
    }

    fun setTotalTimes(totalTimes: Int) {
        this.totalTimes = totalTimes
    }

    fun getTotalShowADTimes(): Int {
        return totalShowADTimes
    }

    fun setTotalShowADTimes(totalShowADTimes: Int) {
        this.totalShowADTimes = totalShowADTimes
    }

    fun getTotalShowInterADTimes(): Int {
        return totalShowInterADTimes
    }

    fun setTotalShowInterADTimes(totalShowInterADTimes: Int) {
        this.totalShowInterADTimes = totalShowInterADTimes
    }


    fun getThisTotalTimes(): Int {
        return thisTotalTimes
    }

    fun setThisTotalTimes(thisTotalTimes: Int) {
        this.thisTotalTimes = thisTotalTimes
    }

    /**
     * Increments the in-memory total and persists it under totalTimes, the key getRemoteData reads
     * back.
     */
    fun upTotalTimes() {
        this.totalTimes += 1
        MMKV.defaultMMKV().putInt("totalTimes", totalTimes)
    }

    /**
     * Stored per type under a derived key, so type 1 uses totalTimes_1. The count starts at 0 when
     * missing and is not cached in a field.
     */
    fun saveInterCallTimeBytype(type: Int) {
        MMKV.defaultMMKV().putInt("totalTimes_$type", getInterCallTimeBytype(type) + 1)
    }

    fun getInterCallTimeBytype(type: Int): Int {
        return MMKV.defaultMMKV().getInt("totalTimes_$type", 0)
    }

    fun upTotalShowADTimes() {
        this.totalShowADTimes += 1
        MMKV.defaultMMKV().putInt("totalShowADTimes", totalShowADTimes)
    }

    fun upTotalShowInterADTimes() {
        this.totalShowInterADTimes += 1
        MMKV.defaultMMKV().putInt("totalShowInterADTimes", totalShowInterADTimes)
    }

    // 累计插屏与激励广告展示次数，新用户达到配置次数时上报
    fun upTotalShowInterAndRewarADTimes() {
        // The event fires only on the call where the count equals NewUserAdsCount (default 15) for
        // a new local user. Later calls go past that value and do not send it again.
        var count = MMKV.defaultMMKV().getInt("TotalShowInterAndRewarADTimes", 0)
        count++
        if (U8SDK.getInstance().isNewLocalUser() && count == TKGProxy.getConfigInt(
                "NewUserAdsCount", 15
            )
        ) {
            TKGProxy.onEvent("new_user_ads_count")
        }


        // The count is saved for every user, new or not, so ads shown earlier still count toward
        // the threshold.
        MMKV.defaultMMKV().putInt("TotalShowInterAndRewarADTimes", count)
    }

    fun getMInterRuleList(): ArrayList<InterAdRuleItem> {
        return mInterRuleList
    }

    fun setMInterRuleList(mInterRuleList: ArrayList<InterAdRuleItem>) {
        this.mInterRuleList = mInterRuleList
    }

    // 读取本地计数与远程插屏规则配置
    fun getRemoteData() {
        Log.d("getRemoteData()")
        // Counters load before any rules, so later up* calls continue from the stored totals.
        totalTimes = MMKV.defaultMMKV().getInt("totalTimes", 0)

        totalShowADTimes = MMKV.defaultMMKV().getInt("totalShowADTimes", 0)

        totalShowInterADTimes = MMKV.defaultMMKV().getInt("totalShowInterADTimes", 0)

        val gson: Gson = Gson()
        // The TypeToken carries the generic list type, which Gson cannot get from the ArrayList
        // class alone.
        val type: Type = object : TypeToken<ArrayList<InterAdRuleItem?>?>() {}.type
        val listRules = TKGProxy.getConfigString(
            KEY_INTER_AD_RULES,
            defaultInterAdRuleJson
        )
        // Gson fills each InterAdRuleItem from the JSON fields type, overLevel, interval and
        // skipLevel.
        mInterRuleList = gson.fromJson(listRules, type)
        if (mInterRuleList != null) {
            Log.d("mInterRuleList:" + mInterRuleList)
        }
        mAutoInterAdRule = gson.fromJson(
            TKGProxy.getConfigString(
                KEY_AUTO_INTER_AD_RULES,
                defaultAutoInterAdRuleJson
            ), AutoInterAdRule::class.java
        )
        // Negative values become Int.MAX_VALUE, the same value the default auto-interstitial
        // config uses, so a negative setting behaves like that default.
        if (mAutoInterAdRule.interval < 0) mAutoInterAdRule.interval = Int.MAX_VALUE.toLong()
        if (mAutoInterAdRule.skipLevel < 0) mAutoInterAdRule.skipLevel = Int.MAX_VALUE
        Log.d("mAutoInterAdRule:" + mAutoInterAdRule)

    }

    /**
     * 插屏配置
     */
    private const val defaultInterAdRuleJson =
        "[{\"type\":0,\"overLevel\":0,\"interval\":30,\"skipLevel\":1},{\"type\":1,\"overLevel\":0,\"interval\":30,\"skipLevel\":1}]"

    /**
     * 结算插屏配置
     */
    private const val defaultAutoInterAdRuleJson =
        "{\"open\":false,\"interval\":2147483647,\"skipLevel\":2147483647}"
}
