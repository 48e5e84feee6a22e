package com.norvira.tkg.util

import java.util.TimerTask

import kotlin.jvm.internal.Ref

/**
 * Counts the seconds the reward loading dialog has been open (run once a second by its Timer).
 */
class LoadingTimerTask(private val time: Ref.IntRef) : TimerTask() {
    override fun run() {
        time.element++
    }
}
