package com.norvira.tkg.util

import android.content.Context
import android.net.ConnectivityManager
import com.u8.sdk.U8SDK

object NetWorkUtils {
    /** Whether the device has a connected network. */
    @Suppress("DEPRECATION")
    fun isNetworkConnect(): Boolean {
        val manager = U8SDK.getInstance().application
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        return info != null && info.isConnected
    }
}
