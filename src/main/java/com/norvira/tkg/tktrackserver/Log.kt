package com.norvira.tkg.tktrackserver

/**
 * One entry of a tracking report: the event key, the time in milliseconds and the event's value
 * as JSON (EventV, IAPEventV or LogV).
 */
data class Log(
    var k: String?,
    var time: Long?,
    var v: String?
)
