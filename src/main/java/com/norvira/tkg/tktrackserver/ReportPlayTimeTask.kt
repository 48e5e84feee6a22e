package com.norvira.tkg.tktrackserver

import java.util.TimerTask

/**
 * Reports the seconds played since the previous run (or since the task was created).
 */
class ReportPlayTimeTask : TimerTask() {

    private var lastTime = System.currentTimeMillis()

    override fun run() {
        val now = System.currentTimeMillis()
        val seconds = (now - lastTime) / 1000
        lastTime = now
        ReportEvent2Server.reportNormalEvent("pb_app_play_time", "$seconds")
    }
}
