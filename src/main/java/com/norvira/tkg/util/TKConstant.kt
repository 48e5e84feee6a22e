package com.norvira.tkg.util

import com.u8.sdk.U8SDK

object TKConstant {
    /** The TKG user server's base URL, ending in "/": config key tkg_user_host. */
    val HOST: String
        get() = U8SDK.getInstance().sdkParams.getString("tkg_user_host", "")
}
