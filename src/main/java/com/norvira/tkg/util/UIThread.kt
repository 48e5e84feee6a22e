package com.norvira.tkg.util

import com.blankj.utilcode.util.ThreadUtils

/**
 * Runs work on the game's UI thread, for which the main thread stands: at once when already on
 * it, else posted to it.
 */
object UIThread {
    fun runOnUnityUiThread(runnable: Runnable) {
        runOnUiThread(runnable)
    }

    fun runOnUiThread(runnable: Runnable) {
        ThreadUtils.runOnUiThread(runnable)
    }

    fun runOnUiThreadDelayed(runnable: Runnable, delayMillis: Long) {
        ThreadUtils.runOnUiThreadDelayed(runnable, delayMillis)
    }
}
