package com.norvira.tkg.user.bean

import com.google.gson.annotations.SerializedName

/**
 * 云存档响应数据
 */
data class TKGResponseDetailProgress(
    @SerializedName("content")
    val content: String,
)
