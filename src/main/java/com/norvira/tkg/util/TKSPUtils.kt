/*
 * Each call looks up the preferences again through the SDK's application, so the SDK must already
 * hold its application. Every write uses apply(), which updates memory at once and saves to disk
 * in the background.
 */
package com.norvira.tkg.util

import android.content.Context
import android.content.SharedPreferences
import com.u8.sdk.U8SDK

/**
 * TKG's own persistent key-value store (SharedPreferences "tkg_sp").
 */
object TKSPUtils {
    private fun sp(): SharedPreferences =
        U8SDK.getInstance().application.getSharedPreferences("tkg_sp", Context.MODE_PRIVATE)

    fun getString(key: String, defValue: String?): String? = sp().getString(key, defValue)

    fun putString(key: String, value: String?) {
        sp().edit().putString(key, value).apply()
    }

    fun getInt(key: String, defValue: Int): Int = sp().getInt(key, defValue)

    fun putInt(key: String, value: Int) {
        sp().edit().putInt(key, value).apply()
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean = sp().getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) {
        sp().edit().putBoolean(key, value).apply()
    }

    /**
     * After removal, later gets return their default value.
     */
    fun remove(key: String) {
        sp().edit().remove(key).apply()
    }
}
