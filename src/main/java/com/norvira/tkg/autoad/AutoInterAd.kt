/*
 * Periodically asks for an automatic interstitial ad while the remote auto rule allows it.
 * runAutoAd first cancels any earlier timer and then arms a repeating TimerTask. Each tick
 * re-checks the rule and whether the main activity is resumed, and skips while a video ad is
 * playing. Otherwise it hands off to the Unity UI thread, where AutoInterstitialTask.canShow() has
 * the final say. When the rule is closed or its interval is not positive, nothing is scheduled and
 * remote rule data is requested instead.
 */
package com.norvira.tkg.autoad

import com.norvira.tkg.InterAdRules
import com.norvira.tkg.LoadAd
import com.norvira.tkg.TKGProxy
import com.norvira.tkg.util.UIThread
import com.u8.sdk.log.Log
import java.util.Timer
import java.util.TimerTask

object AutoInterAd {
    private var timer: Timer? = null

    fun runAutoAd() {
        // Cancelling the old timer first keeps repeated calls from leaving two timers firing side
        // by side.
        if (timer != null) {
            cancelTimer()
        }
        timer = Timer()
        Log.d("runAutoAd --> mAutoInterAdRule:" + InterAdRules.mAutoInterAdRule)
        // The interval is scaled by 1000 into milliseconds and used as both the first delay and
        // the period, so 30 gives a tick every 30000 ms; 0 or a negative value skips scheduling.
        if (InterAdRules.mAutoInterAdRule.open && InterAdRules.mAutoInterAdRule.interval * 1000L > 0) {
            Log.d("Auto inter-->delay:" + InterAdRules.mAutoInterAdRule.interval * 1000L)
            try {
                timer?.schedule(object : TimerTask() {
                    override fun run() {
                        Log.d("Auto inter-->")
                        // The rule is read again on every tick, so closing it later silences ticks
                        // without stopping the timer.
                        if (InterAdRules.mAutoInterAdRule.open && TKGProxy.mMainActivityResume) {
                            if (LoadAd.isVieoAdShowing) {
                                Log.d("Auto inter-->当前正在播放广告")
                            } else {
                                // TimerTask runs on the Timer's own background thread, so the show
                                // request is posted to the UI thread.
                                UIThread.runOnUnityUiThread {
                                    if (AutoInterstitialTask.canShow()) {
                                        Log.d("Auto inter-->展示 inter")
                                        // 自动插屏. -101
                                        TKGProxy.showInterstitialAd("auto",
                                            -101
                                        )
                                    }
                                    Log.d("Auto inter-->delay  " + InterAdRules.mAutoInterAdRule.interval)
                                }
                            }
                        } else {
                            Log.d("Auto inter-->展示 inter配置开关:" + InterAdRules.mAutoInterAdRule.open)
                            Log.d("Auto inter-->游戏不在前台:" + TKGProxy.mMainActivityResume)
                        }
                    }
                }, InterAdRules.mAutoInterAdRule.interval * 1000L, InterAdRules.mAutoInterAdRule.interval * 1000L)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            InterAdRules.getRemoteData()
        }
    }

    fun cancelTimer() {
        Log.d("Auto inter-->cancelTimer()")
        // Timer.cancel drops pending ticks; clearing the field lets the next runAutoAd start
        // fresh.
        timer?.cancel()
        timer = null
    }
}
