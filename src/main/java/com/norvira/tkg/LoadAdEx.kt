/*
 * Holds mutable loading flags, ad position strings and retry settings, plus a suspend helper that
 * turns one video ad load into a Boolean result. loadVideoADSyn hands U8BX a listener and suspends
 * until that listener resumes the coroutine: true from onLoaded, false from onFailed with code 56.
 * Each listener callback posts its own runnable through UIThread.runOnUnityUiThread, so the
 * follow-up work runs on that thread rather than on the SDK's callback thread. onClosed also
 * records InterAdRules.lastPlayTime and starts onClosedCoroutine. The public loadVideoAD returns
 * at once without calling the helper.
 */
package com.norvira.tkg

import com.game.x6.sdk.bx.IAdListener
import com.game.x6.sdk.plugin.U8BX
import com.norvira.tkg.analytics.TKGAnalytics
import com.norvira.tkg.util.UIThread
import com.u8.sdk.log.Log
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Deprecated("Deprecated")
object LoadAdEx {
    var isLoadingInterstitialAD = false
    var isLoadingRewardAD = false

    var mShowRewardAdPosition = ""

    var mShowRewardAdEventID = ""

    var mShowInterstitalAdPosition = ""

    var isLoadingVideoAD = false

    var retryMaxNum = 6
    var retryDelayTime: Long = 2000

    @Deprecated("Deprecated")
    @JvmStatic
    suspend fun loadVideoAD() {
        return
    }

    @Deprecated("Deprecated")
    private suspend fun loadVideoADSyn(): Boolean = suspendCoroutine {
        Log.d("TKG", "RetryTemplate loadVideoAD")
        U8BX.getInstance()
            .loadVideoAd(object : IAdListener {
                override fun onFailed(code: Int, msg: String?) {
                    // The caller is resumed with false before FailedRetryTask is posted. The
                    // caller's code and the posted task therefore run independently.
                    if (code == 56) {
                        it.resume(false)
                        Log.d("LoadAdEx", "全屏视频加载失败[重试] code:$code   msg:$msg")
                        Log.d(
                            "LoadAdEx",
                            "pre runOnUnityUiThread ThreadName: ${Thread.currentThread().name}"
                        )
                        UIThread.runOnUnityUiThread(FailedRetryTask(code, msg))
                    }
                    if (code == 57) {
                        Log.d(
                            "LoadAdEx",
                            "pre runOnUnityUiThread ThreadName: ${Thread.currentThread().name}"
                        )
                        UIThread.runOnUnityUiThread(FailedTask(code, msg))
                    }
                }

                override fun onLoaded() {
                    // Resumes with true, then clears isLoadingVideoAD before posting
                    // OnLoadedRunnable.
                    it.resume(true)
                    isLoadingVideoAD = false
                    Log.d("LoadAdEx", "全屏视频加载成功")

                    Log.d(
                        "LoadAdEx",
                        "pre runOnUnityUiThread ThreadName: ${Thread.currentThread().name}"
                    )
                    UIThread.runOnUnityUiThread(OnLoadedRunnable())
                }

                override fun onShow() {
                    TKGAnalytics.showVideoAD() //播放全屏视频后回调
                    Log.d(
                        "LoadAdEx",
                        "pre runOnUnityUiThread ThreadName: ${Thread.currentThread().name}"
                    )
                    UIThread.runOnUnityUiThread(OnShowRunnable())
                }

                override fun onClicked() {
                    Log.d(
                        "LoadAdEx",
                        "pre runOnUnityUiThread ThreadName: ${Thread.currentThread().name}"
                    )
                    UIThread.runOnUnityUiThread(OnClickedRunnable())
                }

                override fun onClosed() {
                    // Stamps the close time before the posted runnable and the coroutine run, so
                    // both can read the updated value.
                    InterAdRules.lastPlayTime = System.currentTimeMillis()
                    Log.d(
                        "LoadAdEx",
                        "pre runOnUnityUiThread ThreadName: ${Thread.currentThread().name}"
                    )
                    UIThread.runOnUnityUiThread(OnClosedRunnable())
                    // onClosed is not a suspend function, so a new main-dispatcher scope is
                    // created on each close to call the suspend onClosedCoroutine.
                    CoroutineScope(Dispatchers.Main).launch {
                        onClosedCoroutine()
                    }
                }

                override fun onSkip() {
                    Log.d(
                        "LoadAdEx",
                        "pre runOnUnityUiThread ThreadName: ${Thread.currentThread().name}"
                    )
                    UIThread.runOnUnityUiThread(OnSkipRunnable())
                }
            })
    }
}
