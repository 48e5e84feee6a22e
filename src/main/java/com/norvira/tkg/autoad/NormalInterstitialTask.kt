/*
 * Decides whether an interstitial of a given type may be shown. Types -101 and -100 always pass,
 * and any other type passes on a root package. Otherwise the first rule in
 * InterAdRules.mInterRuleList whose type matches applies three gates in order: skip the first
 * skipLevel calls, require interval seconds since lastPlayTime, and require the shared
 * InterAdRules.overTimes counter to reach overLevel. Each refusal increments overTimes and an
 * approval resets it to 0. With no rules or no matching rule, the answer is true.
 */
package com.norvira.tkg.autoad

import com.norvira.tkg.InterAdRules
import com.u8.sdk.U8SDK
import com.u8.sdk.log.Log

object NormalInterstitialTask {

    fun canShow(type: Int): Boolean {
        // An empty rule list triggers a remote fetch before any check runs.
        if (InterAdRules.mInterRuleList.size == 0) {
            InterAdRules.getRemoteData()
        }
        when (type) {
            -101 -> {
                // 自动插屏
                return true
            }

            -100 -> {
                return true
            }

            else -> {
                if (U8SDK.getInstance().isRootPackage) {
                    return true
                }

                // 正常插屏情况
                if (InterAdRules.mInterRuleList.size > 0) {
                    for (interAdRule in InterAdRules.mInterRuleList) {
                        // Only on the first pass is overTimes seeded with the overLevel of the
                        // first rule in the list, whatever its type, so an early call can clear
                        // the count gate at once.
                        if (InterAdRules.isFirstOpenOverTimes) {
                            InterAdRules.isFirstOpenOverTimes = false
                            InterAdRules.overTimes = interAdRule.overLevel
                        }
                        if (interAdRule.type == type) {
                            // 第几次播放插屏广告
                            val interCallTimeBytype: Int = InterAdRules.getInterCallTimeBytype(interAdRule.type)

                            // 判断前X次不播放插屏广告
                            if (interCallTimeBytype <= interAdRule.skipLevel) {
                                // With skipLevel 2, call counts 1 and 2 for this type are refused.
                                InterAdRules.overTimes++
                                Log.d("当前type=${interAdRule.type}插屏广告展示总次数${interCallTimeBytype},触发 前${interAdRule.skipLevel}次不弹 策略, return: false")
                                return false
                            }

                            // 判断上次插屏广告时间到本次触发间隔是否大于指定间隔
                            if ((System.currentTimeMillis() - InterAdRules.lastPlayTime) / 1000L < interAdRule.interval) {
                                // Elapsed time is cut to whole seconds: 45900 ms counts as 45 s,
                                // which is refused when the interval is 60.
                                InterAdRules.overTimes++
                                Log.d(
                                    "上次插屏广告时间到本次触发间隔时长:${(System.currentTimeMillis() - InterAdRules.lastPlayTime) / 1000L}s,触发 时间间隔${interAdRule.interval}s内不弹 策略, return: false"
                                )
                                return false
                            }

                            // 判断是否到了本次插屏广告
                            if (InterAdRules.overTimes < interAdRule.overLevel) {
                                // With overLevel 3, overTimes 0, 1 and 2 are refused and
                                // incremented; at 3 the ad shows and the counter resets, so every
                                // fourth eligible call passes.
                                Log.d(
                                    "自上次插屏广告后已跳过广告次数:${InterAdRules.overTimes},触发 广告次数间隔${interAdRule.overLevel}次不弹 策略, return: false"
                                )
                                InterAdRules.overTimes++
                                return false
                            } else {
                                // 弹广告
                                InterAdRules.overTimes = 0
                                Log.d("本次插屏 触发符合 前${interAdRule.skipLevel}次不弹 策略,符合 时间间隔${interAdRule.interval}s内不弹 策略符合 广告次数间隔${interAdRule.overLevel}次不弹 策略, return: true")
                                return true
                            }
                        }
                    }
                }
                // 未获取到插屏策略
                Log.d("未获取到插屏策略: 默认 return: true")
                // Reached when the list is empty or no rule matches the type.
                return true
            }
        }
    }

}
