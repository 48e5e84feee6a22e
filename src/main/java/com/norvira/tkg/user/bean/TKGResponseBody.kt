/*
 * Generic response envelope that Gson fills with code, msg and typed data; isSuccess is true only
 * for code 0.
 */
package com.norvira.tkg.user.bean

import com.google.gson.annotations.SerializedName

/**
 * 响应包体
 */
data class TKGResponseBody<T>(
    @SerializedName("code")
    val code: Int,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("data")
    val data: T,
) {

    val isSuccess: Boolean get() {
        return code == 0
    }

}
