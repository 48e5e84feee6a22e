package com.norvira.tkg.util

import android.content.Context
import android.os.Vibrator
import com.u8.sdk.U8SDK

/**
 * The device vibrator: a pattern of off/on times in milliseconds, repeated from index repeat
 * (-1: once).
 */
object VibratorUtil {
    private fun vibrator(): Vibrator =
        U8SDK.getInstance().application.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    fun getHasVibrator(): Boolean = vibrator().hasVibrator()

    fun vibrate(repeat: Int, pattern: LongArray) {
        vibrateArray(pattern, repeat)
    }

    @Suppress("DEPRECATION")
    fun vibrateArray(pattern: LongArray, repeat: Int) {
        vibrator().vibrate(pattern, repeat)
    }

    fun cancel() {
        vibrator().cancel()
    }
}
