package com.norvira.tkg.util

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the game's UI thread, for which the main thread stands: at once when already on
 * it, else posted to it.
 */
object UIThread {
    private val handler = Handler(Looper.getMainLooper())

    fun runOnUnityUiThread(runnable: Runnable) {
        runOnUiThread(runnable)
    }

    fun runOnUiThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            handler.post(runnable)
        }
    }

    fun runOnUiThreadDelayed(runnable: Runnable, delayMillis: Long) {
        handler.postDelayed(runnable, delayMillis)
    }
}
