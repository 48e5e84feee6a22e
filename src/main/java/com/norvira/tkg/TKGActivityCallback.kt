/*
 * Hooks the host activity's lifecycle to drive ad loading and foreground tracking. onCreate starts
 * ad loading and, on channels other than Google Play, schedules a test-group lookup. onResume and
 * onPause mirror each other: they set or clear TKGProxy.mMainActivityResume, forward to the
 * registered proxy callback, and start or stop the analytics time task. isPaused links each
 * onPause to the next onResume so that a return from the background is reported once. The
 * remaining overrides do nothing.
 */
package com.norvira.tkg

import android.content.Context
import android.content.Intent
import android.content.res.Configuration

import com.game.x6.sdk.plugin.U8BX
import com.tencent.mmkv.MMKV
import com.norvira.tkg.analytics.TKGAnalytics
import com.norvira.tkg.analytics.TestGroup
import com.norvira.tkg.util.TKG
import com.u8.sdk.U8SDK
import com.u8.sdk.base.IActivityCallback
import com.u8.sdk.log.Log

class TKGActivityCallback : IActivityCallback {

    /**
     * Starts false, so the first launch never reports Warm_Boot. onPause sets it, and the next
     * onResume clears it after sending the event.
     */
    var isPaused = false // 是否进入过后台

    override fun onCreate() {
        TKGProxy.loadAds()
        if (!U8SDK.getInstance().isGooglePlayChannel) {
            // Non-Google Play channels only. Calling TestGroup.getTestGroup() after 10 seconds is the
            // whole action here.
            U8SDK.getInstance().runOnMainThreadDelayed({ TestGroup.getTestGroup() }, 10000)
        }
    }

    override fun onStart() {
        //do nothing
    }

    override fun onResume() {
        TKGProxy.mMainActivityResume = true
        TKGCallbackManager.instance.mTKGProxyCallback?.onResume()

        TKGAnalytics.startTimeTask()
        val isTestMode = MMKV.defaultMMKV().getBoolean("test_mode", false)

        // The flag is read on every resume, so the TKG activity opens on each resume while
        // test_mode stays true.
        if (isTestMode) {
            U8SDK.getInstance().currentActivity().startActivity(
                Intent(
                    U8SDK.getInstance().currentActivity(),
                    TKG::class.java
                )
            )
        }

        //检查返回前台情况
        if (isPaused) {
            isPaused = false
            TKGProxy.onEvent("Warm_Boot") //返回前台启动 --> Warm_Boot
        }

        // Each resume reloads whichever of the interstitial and reward ads is not ready, and the
        // two checks are independent.
        if (!TKGProxy.isInterstitialAdReady()) {
            Log.d("Hot Launcher", "Inter ad not ready,load...")
            TKGProxy.loadInterstitialAD()
        } else {
            Log.d("Hot Launcher", "Inter ad is ready")
        }

        if (!TKGProxy.isRewardAdReady()) {
            Log.d("Hot Launcher", "Reward ad not ready,load...")
            TKGProxy.loadRewardAD()
        } else {
            Log.d("Hot Launcher", "Reward ad is ready")
        }
    }

    override fun onPause() {
        TKGProxy.mMainActivityResume = false
        TKGCallbackManager.instance.mTKGProxyCallback?.onPause()
        TKGAnalytics.stopTimeTask()
        isPaused = true // 进入后台

        //开屏广告未就绪时预加载
        if (!U8BX.getInstance().isSplashReady) {
            // Preloads the splash ad while the app is in the background, and only if it is not
            // already ready.
            U8BX.getInstance().loadSplash()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //do nothing
    }

    override fun onNewIntent(newIntent: Intent?) {
        //do nothing
    }

    override fun onStop() {
        //do nothing
    }

    override fun onDestroy() {
        //do nothing
    }

    override fun onRestart() {
        //do nothing
    }

    override fun onBackPressed() {
        //do nothing
    }

    override fun onRequestPermissionResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?) {
        //do nothing
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        //do nothing
    }

    override fun attachBaseContext(newBase: Context?) {
        //do nothing

    }
}
