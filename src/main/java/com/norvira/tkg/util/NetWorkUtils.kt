package com.norvira.tkg.util

import com.blankj.utilcode.util.NetworkUtils

object NetWorkUtils {
    /** Whether the device has a connected network. */
    fun isNetworkConnect(): Boolean = NetworkUtils.isConnected()
}
