/*
 * Stores one boolean per event id in the default MMKV; isUpload reads it, saveEntentUpload sets
 * it, and a null id uses "OnceEvent_null".
 */
package com.norvira.tkg.analytics

import com.tencent.mmkv.MMKV

/**
 * A persistent sent-once flag per event id.
 */
object OnceEventRecorder {

    private const val KEY_PREFIX = "OnceEvent_"

    fun isUpload(eventId: String?): Boolean {
        return MMKV.defaultMMKV().getBoolean(KEY_PREFIX + eventId, false)
    }

    fun saveEntentUpload(eventId: String?) {
        MMKV.defaultMMKV().putBoolean(KEY_PREFIX + eventId, true)
    }
}
