/*
 * Loads interstitial, rewarded video, template native and self-rendered native ads through U8BX,
 * and passes each ad event on to the game callbacks held by TKGCallbackManager. Every ad kind
 * works the same way. A no-argument entry calls an overload that checks consent and network, sets
 * a loading flag, counts the attempt, and stamps the start time of the chain. It then registers a
 * listener. When that listener reports a code 56 failure, it logs the elapsed seconds and posts a
 * retry on the main looper until the counter reaches maxReloadNum. onLoaded reports the time and
 * attempt count, then clears the counter, the flag and the start time. All kinds share
 * isVieoAdShowing, the InterAdRules counters and a show count kept in MMKV. Interstitial game
 * callbacks are skipped when the position is "auto", and on the XM006 channel native events are
 * sent to the interstitial callback.
 */
package com.norvira.tkg

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.game.x6.sdk.bx.IAdListener
import com.game.x6.sdk.bx.INativeAdListener
import com.game.x6.sdk.bx.IRewardedAdListener
import com.game.x6.sdk.bx.NativeAdData
import com.game.x6.sdk.plugin.U8BX
import com.tencent.mmkv.MMKV
import com.norvira.tkg.analytics.TKGAnalytics
import com.norvira.tkg.autoad.AutoInterAd
import com.norvira.tkg.util.NetWorkUtils
import com.norvira.tkg.util.UIThread
import com.u8.sdk.U8SDK
import com.u8.sdk.log.Log

/**
 * 广告加载类
 */
object LoadAd {

    /**
     * Maximum attempts in one load chain, shared by all four ad kinds. The counter is raised
     * before each request, so with 6 the failures of attempts 1 to 5 each post a retry. The sixth
     * failure finds 6 < 6 false and ends the chain, giving six requests in total.
     */
    var maxReloadNum: Int = 6
    var retryStartDelayTime: Long = 2000L
    /**
     * Delay in milliseconds before a failed interstitial load is retried. It is read each time a
     * retry is posted, so a new value takes effect at the next failure.
     */
    var nowInterRetryStartDelayTime: Long = 2000L
    /**
     * Delay in milliseconds before a failed rewarded load is retried. Like the interstitial delay,
     * it is read when each retry is posted.
     */
    var nowRewardRetryStartDelayTime: Long = 2000L
    /**
     * Retry delay in milliseconds used by both native ad kinds, template and self-rendered.
     */
    var retryDelayTime: Long = 2000L
    /**
     * A single flag shared by interstitial, rewarded and (on the XM006 channel) both native kinds.
     * Each kind's onShow sets it and its onClosed clears it, whichever kind it was.
     */
    var isVieoAdShowing: Boolean = false

    /**
     * True while an interstitial request is waiting on the SDK. It is false during the wait
     * between retries and after success, after the cap is reached, or when there is no network.
     */
    var isInterAdLoading: Boolean = false
    /**
     * Number of interstitial attempts in the current chain, counting the one in flight. Success,
     * reaching maxReloadNum, or no network sets it back to 0.
     */
    var nowInterAdLoadNum: Int = 0


    /**
     * Public entry for the game. The retry path calls the overload with 2 instead of 1.
     */
    fun loadInterstitialAD() {
        return loadInterstitialAD(1)
    }

    /**
     * Start time of the first attempt in an interstitial chain. It is set only while it is 0, so
     * retries keep the first value, and only onLoaded sets it back to 0. The Time values sent in
     * events therefore cover every retry in the chain.
     */
    var startLoadInterTime: Long = 0
    internal fun loadInterstitialAD(type: Int) {
        // Without user consent, and unless simple-ad mode is on, the method returns before
        // changing any state or firing any callback. The game gets no load-fail notice in that
        // case.
        if (!U8SDK.getInstance().isUserAgree() && !U8BX.getInstance().isSimpleAd()) {
            //没有同意用户协议,不去请求广告
            return
        }

        // With no network, the flag and counter are cleared so the next call starts a fresh chain
        // with the full attempt budget. The game receives onLoadFail with code 56, and no retry is
        // posted.
        if (!NetWorkUtils.isNetworkConnect()) {
            isInterAdLoading = false
            nowInterAdLoadNum = 0
            Log.d("没有网络,停止加载插屏")
            UIThread.runOnUnityUiThread {
                TKGCallbackManager.getInstance().mInterstitalAdCallback?.onLoadFail(56,"没有网络,加载插屏失败")
            }
            return
        }

        // The counter is raised before the request so that onFailed and onLoaded see the number of
        // attempts including this one.
        isInterAdLoading = true
        nowInterAdLoadNum += 1
        TKGProxy.onEvent("IV_Start_Load")
        // Example: the first call at t=1000 ms sets the stamp, a retry at t=3500 leaves it alone,
        // and onLoaded at t=4200 sends Time as ceil(3.2) = "4.0".
        if (startLoadInterTime == 0L) {
            startLoadInterTime = System.currentTimeMillis()
        }
        // A new listener object is created for every attempt. Later show, click and close events
        // for the ad come through the listener of the load that supplied it.
        U8BX.getInstance().loadPopupAd(object : IAdListener {
            // Only codes 56 and 57 are handled here. Any other code just logs and leaves the flag
            // and the counter as they were.
            override fun onFailed(code: Int, msg: String?) {
                Log.d("LoadAdEx", "RetryTemplate loadInterstitialAD onFailed")
                if (code == 56) { //网络错误
                    // Elapsed time goes through Math.ceil on seconds and Double.toString, so 2300
                    // ms is sent as "3.0".
                    TKGProxy.onEvent(
                        "IV_Fail_Loaded",
                        "Time",
                        Math.ceil((System.currentTimeMillis() - startLoadInterTime) / 1000.0).toString()
                    )
                    Log.d("LoadAdEx", "插屏加载失败[重试] code:" + code + "   msg:" + msg)
                    Log.d(
                        "LoadAdEx",
                        "pre runOnUnityUiThread ThreadName: " + Thread.currentThread().name
                    )
                    // The game receives onLoadFail after every failed attempt, not only the last
                    // one, unless the ad was started as an automatic interstitial.
                    UIThread.runOnUnityUiThread {

                        // The literal "auto" is on the left of ==, so a null position simply
                        // compares false and the game is called back.
                        if ("auto" == LoadAdEx.mShowInterstitalAdPosition) {
                            Log.d("LoadAdEx", "自动插屏,不给游戏回调onLoadFail()")
                        } else {
                            Log.d(
                                "LoadAdEx",
                                "1插屏,游戏回调onShowFail() 值:" + LoadAdEx.mShowInterstitalAdPosition + "  AUTO_INTER_POSITION == mShowInterstitalAdPosition: " + ("auto" == LoadAdEx.mShowInterstitalAdPosition)
                            )
                            TKGCallbackManager.getInstance().mInterstitalAdCallback?.onLoadFail(
                                code,
                                msg
                            )
                        }

                    }
                    // Example with maxReloadNum 6: after the second failure the counter is 2, 2 <
                    // 6, so another load is posted. After the sixth, 6 < 6 fails and the chain
                    // stops.
                    if (nowInterAdLoadNum < maxReloadNum) {
                        Log.d(
                            "LoadAdEx",
                            "插屏加载失败[重试] nowInterAdLoadNum: " + nowInterAdLoadNum + "   isInterAdLoading: " + isInterAdLoading
                        )
                        // The flag is cleared during the wait, so isInterAdLoading reads false
                        // between attempts.
                        isInterAdLoading = false

                        Log.d("LoadAdEx", "retry inter load delay time $nowInterRetryStartDelayTime")
                        // The retry is posted to the main looper, so the next attempt runs on the
                        // main thread whatever thread delivered onFailed.
                        Handler(Looper.getMainLooper()).postDelayed({
                            loadInterstitialAD(2)
                        }, nowInterRetryStartDelayTime)
                    } else {
                        Log.d(
                            "LoadAdEx",
                            "插屏加载失败[达到重试次数" + maxReloadNum + "],取消加载 nowInterAdLoadNum: " + nowInterAdLoadNum + "   isInterAdLoading: " + isInterAdLoading
                        )
                        // At the cap, both values are cleared so the next external call begins a
                        // new chain with all attempts available again.
                        isInterAdLoading = false
                        nowInterAdLoadNum = 0
                    }
                }

                // A code 57 failure only reports the show failure to the game. It does not retry,
                // reload or touch the load counter.
                if (code == 57) { //播放错误
                    TKGProxy.onEvent("IV_Show_Fail_ERR")
                    Log.d(
                        "LoadAdEx",
                        "pre runOnUnityUiThread ThreadName: " + Thread.currentThread().name
                    )
                    UIThread.runOnUnityUiThread {
                        if ("auto" == LoadAdEx.mShowInterstitalAdPosition) {
                            Log.d("LoadAdEx", "自动插屏,不给游戏回调onShowFail()")
                        } else {
                            Log.d(
                                "LoadAdEx",
                                "2插屏,游戏回调onShowFail() " + LoadAdEx.mShowInterstitalAdPosition +
                                        "  AUTO_INTER_POSITION == mShowInterstitalAdPosition: " + ("auto" == LoadAdEx.mShowInterstitalAdPosition)
                            )
                            TKGCallbackManager.getInstance().mInterstitalAdCallback?.onShowFail(
                                code,
                                msg
                            )
                        }

                    }
                }
            }

            // FailTime carries the attempt count, not the number of failures, so a first-try
            // success sends "1" and success on the third attempt sends "3".
            override fun onLoaded() {
                TKGProxy.onEvent(
                    "IV_Loaded",
                    "Time",
                    Math.ceil((System.currentTimeMillis() - startLoadInterTime) / 1000.0).toString(),
                    "FailTime",
                    nowInterAdLoadNum.toString()
                )
                // The chain state is reset before the game is called back, so a load the game
                // starts from inside onLoaded begins with a counter of 0.
                startLoadInterTime = 0
                isInterAdLoading = false
                nowInterAdLoadNum = 0

                Log.d("LoadAdEx", "插屏加载成功")
                Log.d(
                    "LoadAdEx",
                    "pre runOnUnityUiThread ThreadName: " + Thread.currentThread().name
                )
                UIThread.runOnUnityUiThread {
                    if ("auto" == LoadAdEx.mShowInterstitalAdPosition) {
                        Log.d("LoadAdEx", "自动插屏,不给游戏回调onLoaded()")
                    } else {
                        Log.d(
                            "LoadAdEx",
                            "3插屏,游戏回调 onLoaded() " + LoadAdEx.mShowInterstitalAdPosition + "  AUTO_INTER_POSITION == mShowInterstitalAdPosition: " + ("auto" == LoadAdEx.mShowInterstitalAdPosition)
                        )
                        Log.d("LoadAdEx", "callback loadInterstitialAD onLoaded")
                        TKGCallbackManager.getInstance().mInterstitalAdCallback?.onLoaded()
                    }
                }
            }

            // Each interstitial show raises the persisted show count, sets the shared showing flag
            // and bumps the whole-game and this-session counters in InterAdRules.
            override fun onShow() {
                U8SDK.getInstance().onResult(90006, "插屏正在展示")
                saveVideoAdShowTimes()
                isVieoAdShowing = true
                TKGAnalytics.showVideoAD()
                //整场游戏总共观看广告次数
                InterAdRules.upTotalShowADTimes()
                //整场游戏插屏播放次数
                InterAdRules.upTotalShowInterADTimes()
                //整场游戏播放插屏和激励视频的总次数
                InterAdRules.upTotalShowInterAndRewarADTimes()
                //本次游戏观看广告次数
                InterAdRules.thisTotalTimes += 1
                Log.d(
                    "LoadAdEx",
                    "pre runOnUnityUiThread ThreadName: " + Thread.currentThread().name
                )
                // pauseGame runs for every interstitial show, automatic ones included. The "auto"
                // check only skips the interstitial callback.
                UIThread.runOnUnityUiThread {
                    // 暂停游戏
                    TKGCallbackManager.getInstance().mTKGProxyCallback?.pauseGame()
                    if ("auto" == LoadAdEx.mShowInterstitalAdPosition) {
                        Log.d("LoadAdEx", "自动插屏,不给游戏回调onShow()")
                    } else {
                        Log.d(
                            "LoadAdEx",
                            "4插屏,游戏回调 onShow() " + LoadAdEx.mShowInterstitalAdPosition + "  AUTO_INTER_POSITION == mShowInterstitalAdPosition: " + ("auto" == LoadAdEx.mShowInterstitalAdPosition)
                        )
                        Log.d("LoadAdEx", "callback loadInterstitialAD onShow()")
                        TKGCallbackManager.getInstance().mInterstitalAdCallback?.onShow()
                    }
                }

                // IV_Show_NO_PO is sent on every show. Iv_Show carries the position as AD only
                // when a position is set. The position is not cleared here because onClosed still
                // reads it.
                TKGProxy.onEvent("IV_Show_NO_PO")
                if (TextUtils.isEmpty(LoadAdEx.mShowInterstitalAdPosition)) {
                    TKGProxy.onEvent("Iv_Show")
                } else {
                    TKGProxy.onEvent("Iv_Show", mapOf("AD" to LoadAdEx.mShowInterstitalAdPosition))
                }
            }

            // Click events are forwarded on the Unity UI thread and skipped for automatic
            // interstitials, the same as the other interstitial events.
            override fun onClicked() {

                Log.d(
                    "LoadAdEx",
                    "pre runOnUnityUiThread ThreadName: " + Thread.currentThread().name
                )
                UIThread.runOnUnityUiThread {
                    if ("auto" == LoadAdEx.mShowInterstitalAdPosition) {
                        Log.d("LoadAdEx", "自动插屏,不给游戏回调onClicked")
                    } else {
                        Log.d(
                            "LoadAdEx",
                            "5插屏,游戏回调 onClicked() " + LoadAdEx.mShowInterstitalAdPosition + "  AUTO_INTER_POSITION == mShowInterstitalAdPosition: " + ("auto" == LoadAdEx.mShowInterstitalAdPosition)
                        )
                        Log.d("LoadAdEx", "callback loadInterstitialAD onClicked()")
                        TKGCallbackManager.getInstance().mInterstitalAdCallback?.onClicked()
                    }
                }
            }

            // On close, the method first clears the showing flag and stamps lastPlayTime, then may
            // start the auto-ad cycle, then asks for the next interstitial. Only after that does
            // it post the game callbacks and clear the position.
            override fun onClosed() {
                U8SDK.getInstance().onResult(90007, "插屏已关闭");
                isVieoAdShowing = false
                InterAdRules.lastPlayTime = System.currentTimeMillis() //记录插屏上一次播放时间
                // The auto-ad cycle is not started for players who have bought ad removal.
                // Reloading below happens either way.
                if (!U8BX.getInstance().isPurchasedRemoveAds()) {
                    AutoInterAd.runAutoAd()
                }

                // The next interstitial is requested through TKGProxy as soon as this one closes,
                // so one is loading again before the game is told about the close.
                TKGProxy.loadInterstitialAD()
                Log.d(
                    "LoadAdEx",
                    "pre runOnUnityUiThread ThreadName: " + Thread.currentThread().name
                )
                // Read now: the position is cleared below, before a posted block runs.
                val position = LoadAdEx.mShowInterstitalAdPosition
                // resumeGame is called after the game's onClosed and for automatic interstitials
                // too, so each pauseGame from onShow is matched here.
                UIThread.runOnUnityUiThread {
                    if ("auto" == position) {
                        Log.d("LoadAdEx", "自动插屏,不给游戏回调onClosed()")
                    } else {
                        Log.d(
                            "LoadAdEx",
                            "6插屏,游戏回调 onClosed() " + position + "  AUTO_INTER_POSITION == mShowInterstitalAdPosition: " + ("auto" == position)
                        )
                        Log.d("LoadAdEx", "callback loadInterstitialAD onClosed()")
                        TKGCallbackManager.getInstance().mInterstitalAdCallback?.onClosed()
                    }

                    // 恢复游戏
                    TKGCallbackManager.getInstance().mTKGProxyCallback?.resumeGame()
                }
                // After this, any later read of the field by this listener, such as in onSkip,
                // finds an empty position and treats the ad as not automatic.
                LoadAdEx.mShowInterstitalAdPosition = ""
            }

            // Skip events are forwarded on the Unity UI thread unless the position is "auto". The
            // position is read when the block runs.
            override fun onSkip() {
                Log.d(
                    "LoadAdEx",
                    "pre runOnUnityUiThread ThreadName: " + Thread.currentThread().name
                )
                UIThread.runOnUnityUiThread {

                    if ("auto" == LoadAdEx.mShowInterstitalAdPosition) {
                        Log.d("LoadAdEx", "自动插屏,不给游戏回调onSkip()")
                    } else {
                        Log.d(
                            "LoadAdEx",
                            "7插屏,游戏回调 onSkip() " + LoadAdEx.mShowInterstitalAdPosition + "  AUTO_INTER_POSITION == mShowInterstitalAdPosition: " + ("auto" == LoadAdEx.mShowInterstitalAdPosition)
                        )
                        Log.d("LoadAdEx", "callback loadInterstitialAD onSkip()")
                        TKGCallbackManager.getInstance().mInterstitalAdCallback?.onSkip()
                    }
                }
            }
        })
    }

    /**
     * Start time of the first attempt in a rewarded load chain. It is kept across retries and set
     * back to 0 only in onLoaded.
     */
    var startLoadRewardTime: Long = 0
    /**
     * True while a rewarded request is in flight. It is false between retries and after the chain
     * ends.
     */
    var isRewardAdLoading: Boolean = false
    var nowRewardAdLoadNum: Int = 0
    /**
     * isReward, iitemName and icount hold the reward for the current showing. onShow resets them,
     * onReward fills them in, and onClosed passes them to the game.
     */
    var isReward: Boolean = false
    var iitemName: String = ""
    var icount: Int = -1

    /**
     * Public entry for the game. Retries call the overload with 2.
     */
    fun loadRewardAD() {
        return loadRewardAD(1)
    }

    /**
     * Follows the same flow as the interstitial load. Here each event goes to both
     * mRewardAdCallback and mRewardAdLoadingCallback, no "auto" filter applies, and retries use
     * nowRewardRetryStartDelayTime.
     */
    internal fun loadRewardAD(type: Int) {
        if (!U8SDK.getInstance().isUserAgree() && !U8BX.getInstance().isSimpleAd()) {
            //没有同意用户协议,不去请求广告
            return
        }

        // With no network, the chain state is cleared and both reward callbacks get onLoadFail
        // with code 56. No retry is posted.
        if (!NetWorkUtils.isNetworkConnect()) {
            isRewardAdLoading = false
            nowRewardAdLoadNum = 0
            Log.d("TKGProxy", "没有网络,停止加载激励视频")

            UIThread.runOnUnityUiThread {
                TKGCallbackManager.getInstance().mRewardAdCallback?.onLoadFail(56, "没有网络,加载激励视频失败")
                TKGCallbackManager.getInstance().mRewardAdLoadingCallback?.onLoadFail(
                    56,
                    "没有网络,加载激励视频失败"
                )
            }
            return
        }

        isRewardAdLoading = true
        // The counter is raised before the request, so the failure check compares the number of
        // attempts made so far, including this one.
        nowRewardAdLoadNum += 1
        Log.d("TKGProxy", "正在加载激励视频...")
        TKGProxy.onEvent("RV_Start_Load")
        if (startLoadRewardTime == 0L) {
            startLoadRewardTime = System.currentTimeMillis()
        }
        U8BX.getInstance().loadRewardVideoAd(object : IRewardedAdListener {
            // For code 56, the retry decision is taken first and both callbacks are told about the
            // failure afterwards. This happens on every failed attempt, including ones that will
            // be retried.
            override fun onFailed(code: Int, msg: String?) {
                if (code == 56) {//网络错误
                    TKGProxy.onEvent(
                        "RV_Fail_Loaded",
                        "Time",
                        Math.ceil((System.currentTimeMillis() - startLoadRewardTime) / 1000.0).toString()
                    )
                    // Example with the cap at 6: after the fourth failure the counter is 4, so a
                    // retry is posted. After the sixth, the counter is set back to 0 and loading
                    // stops.
                    if (nowRewardAdLoadNum < maxReloadNum) {
                        Log.d(
                            "TKGProxy",
                            "激励视频加载失败[重试] onFailed() nowRewardAdLoadNum: " + nowRewardAdLoadNum + "   isRewardAdLoading: " + isRewardAdLoading
                        )
                        isRewardAdLoading = false
                        Log.d("LoadAdEx", "retry reward ad load delay time ${nowRewardRetryStartDelayTime}")
                        // The retry runs on the main looper after nowRewardRetryStartDelayTime
                        // milliseconds, whatever thread reported the failure.
                        Handler(Looper.getMainLooper()).postDelayed({
                            loadRewardAD(2)
                        }, nowRewardRetryStartDelayTime)
                    } else {
                        isRewardAdLoading = false
                        nowRewardAdLoadNum = 0
                        // This log runs after the reset, so it always prints a counter of 0.
                        Log.d(
                            "TKGProxy",
                            "激励视频加载失败 onFailed() [达到重试次数" + maxReloadNum + "],取消加载 nowRewardAdLoadNum: " + nowRewardAdLoadNum + "   isRewardAdLoading: " + isRewardAdLoading
                        )
                    }
                    Log.d(
                        "TKGProxy",
                        "激励视频加载失败  onFailed()[重试] code:" + code + "   msg:" + msg
                    )
                    Log.d(
                        "TKGProxy",
                        "pre runOnUnityUiThread ThreadName: " + Thread.currentThread().name
                    )
                    // Both reward callbacks are called on the Unity UI thread, in a fixed order:
                    // the main one first, then the loading one.
                    UIThread.runOnUnityUiThread {
                        TKGCallbackManager.getInstance().mRewardAdCallback?.onLoadFail(code, msg)
                        TKGCallbackManager.getInstance().mRewardAdLoadingCallback?.onLoadFail(
                            code,
                            msg
                        )
                    }
                }

                // On a show failure, the player sees the reward-failure tips before the callbacks
                // run. The two RV_ShowFail events are sent from the calling thread and may go out
                // before the posted block runs.
                if (code == 57) {//激励视频失败原因
                    TKGProxy.onEvent("RV_Show_Fail_ERR")

                    Log.d(
                        "TKGProxy",
                        "激励视频展示失败 onFailed() pre runOnUnityUiThread ThreadName: " + Thread.currentThread().name
                    )
                    UIThread.runOnUnityUiThread {
                        Log.d("TKGProxy", "激励视频展示失败 onFailed() 显示激励视频失败提示")
                        TKGProxy.showRewardFailTips()
                        Log.d("TKGProxy", "激励视频展示失败 onFailed() 回调onShowFail()")
                        TKGCallbackManager.getInstance().mRewardAdCallback?.onShowFail(code, msg)
                        TKGCallbackManager.getInstance().mRewardAdLoadingCallback
                            ?.onShowFail(code, msg)
                    }
                    TKGProxy.onEvent("RV_ShowFail")
                    TKGProxy.onEvent("RV_ShowFail_Play_Error")
                }
            }

            // FailTime is the number of attempts in the chain, so success on the first request
            // sends "1". The start time, flag and counter are cleared before the callbacks.
            override fun onLoaded() {
                TKGProxy.onEvent(
                    "RV_Loaded",
                    "Time",
                    Math.ceil((System.currentTimeMillis() - startLoadRewardTime) / 1000.0).toString(),
                    "FailTime",
                    nowRewardAdLoadNum.toString()
                )
                startLoadRewardTime = 0
                isRewardAdLoading = false
                nowRewardAdLoadNum = 0
                Log.d("TKGProxy", "激励视频加载成功 onLoaded()")
                Log.d(
                    "TKGProxy",
                    "pre runOnUnityUiThread ThreadName: " + Thread.currentThread().name
                )
                UIThread.runOnUnityUiThread {
                    TKGCallbackManager.getInstance().mRewardAdCallback?.onLoaded()
                    TKGCallbackManager.getInstance().mRewardAdLoadingCallback?.onLoaded()
                }
            }

            // The reward fields are reset at every show, so a reward from an earlier showing
            // cannot be reported again at this ad's close.
            override fun onShow() {
                U8SDK.getInstance().onResult(90004, "激励视频正在展示");
                isVieoAdShowing = true
                saveVideoAdShowTimes()
                isReward = false
                iitemName = ""
                icount = -1
                // Unlike an interstitial show, a rewarded show does not raise the
                // interstitial-only count or InterAdRules.thisTotalTimes. It only raises the
                // whole-game totals.
                TKGAnalytics.showVideoAD()
                //整场游戏总共观看广告次数
                InterAdRules.upTotalShowADTimes()
                //整场游戏播放插屏和激励视频的总次数
                InterAdRules.upTotalShowInterAndRewarADTimes()

                Log.d(
                    "TKGProxy",
                    "激励视频 onShow(), pre runOnUnityUiThread ThreadName: " + Thread.currentThread().name
                )

                // The game is paused before the two onShow callbacks run, all inside the same
                // block on the Unity UI thread.
                UIThread.runOnUnityUiThread {
                    // 暂停游戏
                    TKGCallbackManager.getInstance().mTKGProxyCallback?.pauseGame()
                    TKGCallbackManager.getInstance().mRewardAdCallback?.onShow()
                    TKGCallbackManager.getInstance().mRewardAdLoadingCallback?.onShow()
                }


                // The rewarded position is cleared right after it is sent with Rv_Show. The
                // interstitial position, by contrast, is cleared at close.
                TKGProxy.onEvent("RV_Show_NO_PO")
                if (TextUtils.isEmpty(LoadAdEx.mShowRewardAdPosition)) {
                    TKGProxy.onEvent("Rv_Show")
                } else {
                    TKGProxy.onEvent("Rv_Show", mapOf("AD" to LoadAdEx.mShowRewardAdPosition))
                    LoadAdEx.mShowRewardAdPosition = ""
                }
            }

            // Clicks go to both reward callbacks on the Unity UI thread, with no other state
            // change.
            override fun onClicked() {
                Log.d(
                    "LoadAdEx",
                    "pre runOnUnityUiThread ThreadName: " + Thread.currentThread().name
                )
                UIThread.runOnUnityUiThread {
                    TKGCallbackManager.getInstance().mRewardAdCallback?.onClicked()
                    TKGCallbackManager.getInstance().mRewardAdLoadingCallback?.onClicked()
                }
            }

            // On close, the method clears the showing flag, stamps lastPlayTime and starts loading
            // the next rewarded ad before it posts the game callbacks.
            override fun onClosed() {
                U8SDK.getInstance().onResult(90005, "激励视频已关闭");
                isVieoAdShowing = false
                InterAdRules.lastPlayTime = System.currentTimeMillis() //记录上一次广告播放时间
                TKGProxy.loadRewardAD()

                Log.d(
                    "LoadAdEx",
                    "pre runOnUnityUiThread ThreadName: " + Thread.currentThread().name
                )
                // Order inside the block: resumeGame first, then both onClosed callbacks, then
                // onReward. The game sees the close before the reward result.
                UIThread.runOnUnityUiThread {
                    // 恢复游戏
                    TKGCallbackManager.getInstance().mTKGProxyCallback?.resumeGame()
                    TKGCallbackManager.getInstance().mRewardAdCallback?.onClosed()
                    TKGCallbackManager.getInstance().mRewardAdLoadingCallback?.onClosed()
                    // If the reward has already arrived, it is passed on at once. If not, the
                    // report waits 300 ms. The delayed block reads the fields when it runs, so an
                    // onReward that arrives within 300 ms after the close is still sent as true
                    // with its item and count.
                    if (isReward) {
                        TKGCallbackManager.getInstance().mRewardAdCallback?.onReward(
                            iitemName,
                            icount,
                            isReward
                        )
                        TKGCallbackManager.getInstance().mRewardAdLoadingCallback?.onReward(
                            iitemName,
                            icount,
                            isReward
                        )
                    } else {
                        // If no reward comes within the 300 ms, both callbacks get onReward with
                        // isReward false, an empty item name and a count of -1.
                        U8SDK.getInstance().runOnMainThreadDelayed({
                            TKGCallbackManager.getInstance().mRewardAdCallback?.onReward(
                                iitemName,
                                icount,
                                isReward
                            )
                            TKGCallbackManager.getInstance().mRewardAdLoadingCallback?.onReward(
                                iitemName,
                                icount,
                                isReward
                            )
                        }, 300)
                    }
                }

            }

            override fun onSkip() {
                Log.d(
                    "LoadAdEx",
                    "pre runOnUnityUiThread ThreadName: " + Thread.currentThread().name
                )
                UIThread.runOnUnityUiThread {
                    TKGCallbackManager.getInstance().mRewardAdCallback?.onSkip()
                    TKGCallbackManager.getInstance().mRewardAdLoadingCallback?.onSkip()
                }
            }

            // This only records the reward. The game hears about it in onClosed, on the Unity UI
            // thread.
            override fun onReward(itemName: String, count: Int) {
                isReward = true
                iitemName = itemName
                icount = count
            }
        })
    }

    /**
     * In-memory show count, persisted under "videoAdShowTimes" at every increment.
     * loadVideoAdShowTimes must be called before the first show; otherwise counting restarts at 0,
     * and if 10 were stored, the first show writes 1.
     */
    private var videoAdShowTimes: Int = 0 //广告显示次数

    /**
     * Returns the in-memory value without reading MMKV. Before loadVideoAdShowTimes has run, this
     * is 0 or just the shows counted in this process.
     */
    fun getVideoAdShowTimes(): Int = videoAdShowTimes

    /**
     * Called from both interstitial and rewarded onShow, so the count covers both kinds. The new
     * value is written to MMKV right away.
     */
    fun saveVideoAdShowTimes() {
        videoAdShowTimes += 1
        MMKV.defaultMMKV().putInt("videoAdShowTimes", videoAdShowTimes)
    }

    /**
     * Replaces the in-memory count with the stored value, or 0 if the key is absent, and returns
     * it.
     */
    fun loadVideoAdShowTimes(): Int {
        videoAdShowTimes = MMKV.defaultMMKV().getInt("videoAdShowTimes", 0)
        return videoAdShowTimes
    }


    /**==============================] 原生广告 START [============================= */
    var startLoadNativeTime: Long = 0
    /**
     * Loading flag, attempt counter and showing flag for template native ads. They follow the same
     * rules as the interstitial state, and the showing flag is set in onShow and cleared in
     * onClosed.
     */
    var isTemplateNativeLoading: Boolean = false
    var nowTemplateNativeLoadNum: Int = 0
    var isTemplateNativeShowing: Boolean = false
    /**
     * Public entry that begins a template native chain. Retries pass 2.
     */
    fun loadTemplateNative() {
        loadTemplateNative(1)
    }

    /**
     * Unlike the interstitial and rewarded overloads, this one is public.
     */
    fun loadTemplateNative(type: Int) {
        if (!U8SDK.getInstance().isUserAgree() && !U8BX.getInstance().isSimpleAd()) {
            //没有同意用户协议,不去请求广告
            return
        }

        // With no network, the chain state is cleared and both native callbacks get code 56. This
        // holds even on the XM006 channel, where the listener below sends events to the
        // interstitial callback instead.
        if (!NetWorkUtils.isNetworkConnect()) {
            isTemplateNativeLoading = false
            nowTemplateNativeLoadNum = 0
            Log.d("TKGProxy", "没有网络,停止加载模板原生广告")
            UIThread.runOnUnityUiThread {
                TKGCallbackManager.getInstance().mNativeAdCallback?.onLoadFail(
                    56,
                    "没有网络,加载自渲染原生广告失败"
                )
                TKGCallbackManager.getInstance().mTemplateNativeAdCallback?.onLoadFail(
                    56,
                    "没有网络,加载模板原生广告失败"
                )
            }
            return
        }

        // The counter is raised before the request, and the start time is kept from the first
        // attempt of the chain.
        isTemplateNativeLoading = true
        nowTemplateNativeLoadNum += 1
        TKGProxy.onEvent("NA_Start_Load")
        if (startLoadNativeTime == 0L) {
            startLoadNativeTime = System.currentTimeMillis()
        }
        // The request is tied to the activity that is current when the load is made.
        U8BX.getInstance()
            .loadNativeTemplateAD(U8SDK.getInstance().currentActivity(), object : INativeAdListener {
                // Native listener events call the game callbacks directly on the thread that
                // delivers them. There is no runOnUnityUiThread hop, unlike the interstitial and
                // rewarded listeners.
                override fun onFailed(code: Int, msg: String?) {
                    if (code == 56) {
                        TKGProxy.onEvent(
                            "NA_Fail_Loaded",
                            "Time",
                            Math.ceil((System.currentTimeMillis() - startLoadNativeTime) / 1000.0).toString()
                        )
                        // Retries wait retryDelayTime. With a cap of 6, attempts 1 to 5 are
                        // retried and the sixth failure ends the chain with the counter back at 0.
                        if (nowTemplateNativeLoadNum < maxReloadNum) {
                            Log.d(
                                "TKGProxy",
                                "原生模板广告加载失败[重试] onFailed() nowTemplateNativeLoadNum: " + nowTemplateNativeLoadNum + "   isTemplateNativeLoading: " + isTemplateNativeLoading
                            )
                            isTemplateNativeLoading = false
                            Handler(Looper.getMainLooper()).postDelayed({
                                loadTemplateNative(2)
                            }, retryDelayTime)
                        } else {
                            isTemplateNativeLoading = false
                            nowTemplateNativeLoadNum = 0
                            Log.d(
                                "TKGProxy",
                                "原生模板广告加载失败 onFailed() [达到重试次数" + maxReloadNum + "],取消加载 nowTemplateNativeLoadNum: " + nowTemplateNativeLoadNum + "   isTemplateNativeLoading: " + isTemplateNativeLoading
                            )
                        }
                        // On the XM006 channel, native load failures reach the game as
                        // interstitial onLoadFail. On other channels, both native callbacks are
                        // told.
                        if (TKGChannel.XM006.value == TKGProxy.getChannel()) {
                            TKGCallbackManager.getInstance().mInterstitalAdCallback?.onLoadFail(
                                code,
                                msg
                            ) //XM006渠道走插屏回调
                        } else {
                            TKGCallbackManager.getInstance().mNativeAdCallback?.onLoadFail(code, msg)
                            TKGCallbackManager.getInstance().mTemplateNativeAdCallback
                                ?.onLoadFail(code, msg)
                        }
                    }

                    // On channels other than XM006, a show failure is followed by
                    // TKGProxy.loadNative(). On XM006, only the interstitial onShowFail is called.
                    if (code == 57) {
                        TKGProxy.onEvent("NA_Show_Fail_ERR")
                        if (TKGChannel.XM006.value == TKGProxy.getChannel()) {
                            TKGCallbackManager.getInstance().mInterstitalAdCallback?.onShowFail(
                                code,
                                msg
                            ) //XM006渠道走插屏回调
                        } else {
                            TKGCallbackManager.getInstance().mNativeAdCallback?.onShowFail(code, msg)
                            TKGCallbackManager.getInstance().mTemplateNativeAdCallback
                                ?.onShowFail(code, msg)

                            TKGProxy.loadNative()
                        }
                    }
                }

                // The elapsed time and attempt count are sent the same way as for other ad kinds.
                // Native_Loaded is sent on every channel.
                override fun onLoaded() {
                    TKGProxy.onEvent(
                        "NA_Loaded",
                        "Time",
                        Math.ceil((System.currentTimeMillis() - startLoadNativeTime) / 1000.0).toString(),
                        "FailTime",
                        nowTemplateNativeLoadNum.toString()
                    )
                    startLoadNativeTime = 0
                    nowTemplateNativeLoadNum = 0
                    isTemplateNativeLoading = false

                    TKGProxy.onEvent("Native_Loaded")
                    if (TKGChannel.XM006.value == TKGProxy.getChannel()) {
                        TKGCallbackManager.getInstance().mInterstitalAdCallback?.onLoaded()//XM006渠道走插屏回调
                    } else {
                        TKGCallbackManager.getInstance().mNativeAdCallback?.onLoaded()
                        TKGCallbackManager.getInstance().mTemplateNativeAdCallback?.onLoaded()
                    }
                }

                // On XM006, a template native show counts as an interstitial: it sets the shared
                // showing flag and raises the session count. Native_Show is sent only on other
                // channels.
                override fun onShow() {
                    isTemplateNativeShowing = true

                    if (TKGChannel.XM006.value == TKGProxy.getChannel()) {
                        //XM006渠道走插屏回调
                        isVieoAdShowing = true
                        InterAdRules.thisTotalTimes += 1
                        TKGCallbackManager.getInstance().mInterstitalAdCallback?.onShow()
                    } else {
                        TKGCallbackManager.getInstance().mNativeAdCallback?.onShow()
                        TKGCallbackManager.getInstance().mTemplateNativeAdCallback?.onShow()
                        TKGProxy.onEvent("Native_Show")
                    }


                }

                // Clicks go to the interstitial callback on XM006 and to both native callbacks on
                // other channels.
                override fun onClicked() {
                    if (TKGChannel.XM006.value == TKGProxy.getChannel()) {
                        //XM006渠道走插屏回调
                        TKGCallbackManager.getInstance().mInterstitalAdCallback?.onClicked()
                    } else {
                        TKGCallbackManager.getInstance().mNativeAdCallback?.onClicked()
                        TKGCallbackManager.getInstance().mTemplateNativeAdCallback?.onClicked()
                    }
                }

                // A new native load starts through TKGProxyJava before the close is reported to
                // the game. The shared showing flag is cleared only on XM006, matching onShow.
                override fun onClosed() {
                    isTemplateNativeShowing = false
                    TKGProxyJava.getInstance().loadNative()
                    if (TKGChannel.XM006.value == TKGProxy.getChannel()) {
                        //XM006渠道走插屏回调
                        isVieoAdShowing = false
                        TKGCallbackManager.getInstance().mInterstitalAdCallback?.onClosed()
                    } else {
                        TKGCallbackManager.getInstance().mNativeAdCallback?.onClosed()
                        TKGCallbackManager.getInstance().mTemplateNativeAdCallback?.onClosed()
                    }

                }

                // Skip events are routed the same way as clicks and closes.
                override fun onSkip() {
                    if (TKGChannel.XM006.value == TKGProxy.getChannel()) {
                        //XM006渠道走插屏回调
                        TKGCallbackManager.getInstance().mInterstitalAdCallback?.onSkip()
                    } else {
                        TKGCallbackManager.getInstance().mNativeAdCallback?.onSkip()
                        TKGCallbackManager.getInstance().mTemplateNativeAdCallback?.onSkip()
                    }
                }

                // The template path takes no action on this event. Load success reaches the game
                // through onLoaded.
                override fun onNativeAdLoaded(ad: NativeAdData?) {

                }
            })
    }

    /**
     * Builds NativeAdData with the rectangle in pixels and has U8BX draw into a fresh container.
     * Each call adds another container to the current activity's content frame.
     */
    fun showTemplateNative(x: Int, y: Int, width: Int, height: Int) {

        val data = NativeAdData()
        data.x = x
        data.y = y
        data.width = width
        data.height = height
        U8BX.getInstance().showNativeTemplateAD(
            U8SDK.getInstance().currentActivity(),
            data,
            getContainerView(x, y, width, height),
            null,
            null, null
        )
    }

    /**
     * Hides through U8BX on the current activity. This method does not remove any container added
     * by showTemplateNative.
     */
    fun hideTemplateNative() {
        U8BX.getInstance().hideNativeTemplateAD(U8SDK.getInstance().currentActivity())
    }

    /**
     * Places an empty LinearLayout in the activity's content frame, sized to width by height
     * pixels, with its top-left corner at x, y pixels from the frame's top-left. Example: (0, 100,
     * 600, 300) gives a 600×300 box 100 px below the top of the content area.
     */
    private fun getContainerView(x: Int, y: Int, width: Int, height: Int): ViewGroup {
        val decorView: View = U8SDK.getInstance().currentActivity().window.decorView
        val contentParent = decorView.findViewById<FrameLayout>(android.R.id.content)

        //添加一个容器
        val container = LinearLayout(U8SDK.getInstance().currentActivity())
        // The container must be added before its layoutParams are read. The FrameLayout supplies
        // default params during addView, and they would be null before that.
        contentParent.addView(container)

        //设置view容器宽高
        val frameLayoutParams = container.layoutParams
        frameLayoutParams.width = width
        frameLayoutParams.height = height
        // The params must be assigned back to the container for the new width and height to
        // trigger a new layout.
        container.layoutParams = frameLayoutParams

        //设置容器位置
        container.x = x.toFloat()
        // setX and setY work through translation. The child sits at the frame's top-left by
        // default, so the result is an absolute pixel offset inside the content frame.
        container.y = y.toFloat()
        return container
    }


    /**
     * -----------------[自渲染广告]---------------------
     */
    var startLoadRanderNativeTime: Long = 0
    /**
     * Loading flag, attempt counter and showing flag for self-rendered native ads. They follow the
     * same rules as the template native state.
     */
    var isRenderNativeLoading: Boolean = false
    var nowRenderNativeLoadNum: Int = 0
    var isRenderNativeShowing: Boolean = false

    /**
     * For this kind, the consent check is in the no-argument entry. The overload, which retries
     * also call, starts directly at the network check.
     */
    fun loadRenderNative() {
        if (!U8SDK.getInstance().isUserAgree() && !U8BX.getInstance().isSimpleAd()) {
            //没有同意用户协议,不去请求广告
            return
        }
        loadRenderNative(1)
    }

    /**
     * Same load chain as the template native: attempt counting, a start time kept across retries,
     * and retries after retryDelayTime.
     */
    fun loadRenderNative(type: Int) {

        // With no network, both native callbacks get code 56 whatever the channel, and no retry is
        // posted.
        if (!NetWorkUtils.isNetworkConnect()) {
            isRenderNativeLoading = false
            nowRenderNativeLoadNum = 0
            Log.d("TKGProxy", "没有网络,停止加载自渲染原生广告")
            UIThread.runOnUnityUiThread {
                TKGCallbackManager.getInstance().mNativeAdCallback?.onLoadFail(
                    56,
                    "没有网络,加载自渲染原生广告失败"
                )
                TKGCallbackManager.getInstance().mRenderNativeAdCallback?.onLoadFail(
                    56,
                    "没有网络,加载自渲染原生广告失败"
                )
            }
            return
        }

        isRenderNativeLoading = true
        nowRenderNativeLoadNum += 1

        TKGProxy.onEvent("R_NA_Start_Load")
        if (startLoadRanderNativeTime == 0L) {
            startLoadRanderNativeTime = System.currentTimeMillis()
        }
        U8BX.getInstance()
            .loadNativeRenderAD(U8SDK.getInstance().currentActivity(), object : INativeAdListener {
                // The code and message are logged for every failure before the 56 or 57 handling.
                override fun onFailed(code: Int, msg: String?) {
                    Log.d("TKGProxy", "loadRenderNative  onFailed: code:" + code + ",  msg: " + msg)
                    if (code == 56) {
                        TKGProxy.onEvent(
                            "R_NA_Fail_Loaded",
                            "Time",
                            Math.ceil((System.currentTimeMillis() - startLoadRanderNativeTime) / 1000.0).toString()
                        )
                        // Example with the cap at 6: the fifth failure posts a retry, and the
                        // sixth sets the counter to 0 without retrying.
                        if (nowRenderNativeLoadNum < maxReloadNum) {
                            Log.d(
                                "TKGProxy",
                                "自渲染原生广告加载失败[重试] onFailed() nowRenderNativeLoadNum: " + nowRenderNativeLoadNum + "   isRenderNativeLoading: " + isRenderNativeLoading
                            )
                            isRenderNativeLoading = false
                            Handler(Looper.getMainLooper()).postDelayed({
                                loadRenderNative(2)
                            }, retryDelayTime)
                        } else {
                            isRenderNativeLoading = false
                            nowRenderNativeLoadNum = 0
                            Log.d(
                                "TKGProxy",
                                "自渲染原生广告加载失败 onFailed() [达到重试次数" + maxReloadNum + "],取消加载"
                            )
                        }

                        // On XM006, the failure goes to the interstitial onLoadFail. Elsewhere,
                        // both native callbacks are told.
                        if (TKGChannel.XM006.value == TKGProxy.getChannel()) {
                            TKGCallbackManager.getInstance().mInterstitalAdCallback?.onLoadFail(
                                code,
                                msg
                            ) //XM006渠道走插屏回调
                        } else {
                            TKGCallbackManager.getInstance().mNativeAdCallback?.onLoadFail(code, msg)
                            TKGCallbackManager.getInstance().mRenderNativeAdCallback
                                ?.onLoadFail(code, msg)
                        }
                    }

                    // A show failure sends its event and routes the callback by channel.
                    // TKGProxy.loadNative() is then called on every channel, unlike the template
                    // path.
                    if (code == 57) {
                        TKGProxy.onEvent("R_NA_Show_Fail_ERR")

                        if (TKGChannel.XM006.value == TKGProxy.getChannel()) {
                            TKGCallbackManager.getInstance().mInterstitalAdCallback?.onShowFail(
                                code,
                                msg
                            ) //XM006渠道走插屏回调
                        } else {
                            TKGCallbackManager.getInstance().mNativeAdCallback?.onShowFail(code, msg)
                            TKGCallbackManager.getInstance().mRenderNativeAdCallback
                                ?.onShowFail(code, msg)
                        }
                        TKGProxy.loadNative()
                    }

                }

                // Elapsed time and attempt count are sent, then the chain state is reset before
                // the callbacks.
                override fun onLoaded() {
                    TKGProxy.onEvent(
                        "R_NA_Loaded",
                        "Time",
                        Math.ceil((System.currentTimeMillis() - startLoadRanderNativeTime) / 1000.0).toString(),
                        "FailTime",
                        nowRenderNativeLoadNum.toString()
                    )
                    startLoadRanderNativeTime = 0
                    nowRenderNativeLoadNum = 0
                    isRenderNativeLoading = false
                    Log.d("TKGProxy", "loadRenderNative  onLoaded()")
                    if (TKGChannel.XM006.value == TKGProxy.getChannel()) {
                        TKGCallbackManager.getInstance().mInterstitalAdCallback?.onLoaded()//XM006渠道走插屏回调
                    } else {
                        TKGCallbackManager.getInstance().mNativeAdCallback?.onLoaded()
                        TKGCallbackManager.getInstance().mRenderNativeAdCallback?.onLoaded()
                    }
                }

                // On XM006, the show also sets the shared showing flag and raises
                // InterAdRules.thisTotalTimes. Native_Show is sent on every channel.
                override fun onShow() {
                    Log.d("TKGProxy", "loadRenderNative  onShow()")
                    isRenderNativeShowing = true
                    if (TKGChannel.XM006.value == TKGProxy.getChannel()) {
                        //XM006渠道走插屏回调
                        isVieoAdShowing = true
                        InterAdRules.thisTotalTimes += 1
                        TKGCallbackManager.getInstance().mInterstitalAdCallback?.onShow()
                    } else {
                        TKGCallbackManager.getInstance().mNativeAdCallback?.onShow()
                        TKGCallbackManager.getInstance().mRenderNativeAdCallback?.onShow()
                    }
                    TKGProxy.onEvent("Native_Show")
                }

                // For this kind, the showing flag is cleared on click. onClosed does not change
                // it.
                override fun onClicked() {
                    Log.d("TKGProxy", "loadRenderNative  onClicked()")
                    isRenderNativeShowing = false
                    if (TKGChannel.XM006.value == TKGProxy.getChannel()) {
                        //XM006渠道走插屏回调
                        TKGCallbackManager.getInstance().mInterstitalAdCallback?.onClicked()
                    } else {
                        TKGCallbackManager.getInstance().mNativeAdCallback?.onClicked()
                        TKGCallbackManager.getInstance().mRenderNativeAdCallback?.onClicked()
                    }
                }

                // A new native load starts through TKGProxyJava before the callbacks. On XM006,
                // the shared showing flag is also cleared.
                override fun onClosed() {
                    Log.d("TKGProxy", "loadRenderNative  onClosed()")
                    TKGProxyJava.getInstance().loadNative()
                    if (TKGChannel.XM006.value == TKGProxy.getChannel()) {
                        isVieoAdShowing = false
                        TKGCallbackManager.getInstance().mInterstitalAdCallback?.onClosed()
                    } else {
                        TKGCallbackManager.getInstance().mNativeAdCallback?.onClosed()
                        TKGCallbackManager.getInstance().mRenderNativeAdCallback?.onClosed()
                    }


                }

                // Skip is routed like the other self-rendered events: to the interstitial callback
                // on XM006, otherwise to both native callbacks.
                override fun onSkip() {
                    Log.d("TKGProxy", "loadRenderNative  onSkip()")
                    if (TKGChannel.XM006.value == TKGProxy.getChannel()) {
                        TKGCallbackManager.getInstance().mInterstitalAdCallback?.onSkip()
                    } else {
                        TKGCallbackManager.getInstance().mNativeAdCallback?.onSkip()
                        TKGCallbackManager.getInstance().mRenderNativeAdCallback?.onSkip()
                    }
                }

                // Only logs. Load success reaches the game through onLoaded.
                override fun onNativeAdLoaded(ad: NativeAdData?) {
                    Log.d("TKGProxy", "loadRenderNative  onNativeAdLoaded()")
                }
            })
    }

    /**
     * 显示自渲染原生广告。
     *
     * @param x      广告在屏幕中希望展现的x坐标（左上角）。
     * @param y      广告在屏幕中希望展现的y坐标（左上角）。
     * @param width  广告的宽度。
     * @param height 广告的高度。
     */
    fun showRenderNative(x: Int, y: Int, width: Int, height: Int) {
        // The same rectangle goes both into NativeAdData and into a new container from
        // getContainerView, so each call adds another container to the content frame.
        val data = NativeAdData()
        data.x = x
        data.y = y
        data.width = width
        data.height = height
        Log.d("TKGProxy", "showRenderNative data:$data")
        U8BX.getInstance().showNativeRenderAD(
            U8SDK.getInstance().currentActivity(),
            data,
            getContainerView(x, y, width, height),
            null, null, null
        )
    }

    /**
     * 隐藏自渲染广告。
     */
    fun hideRenderNative() {
        // Hides through U8BX on the current activity and leaves any containers in place.
        Log.d("TKGProxy", "hideRenderNative()")
        U8BX.getInstance().hideNativeRenderAD(U8SDK.getInstance().currentActivity())
    }
    /**==============================] 原生广告 END [============================= */
}
