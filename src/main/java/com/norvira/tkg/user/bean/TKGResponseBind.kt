/*
 * Bind response parsed by Gson from the user_id, token and user_ids JSON keys.
 */
package com.norvira.tkg.user.bean

import com.google.gson.annotations.SerializedName

data class TKGResponseBind(
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("token")
    val token: String,
    @SerializedName("user_ids")
    val userIds: List<String>,
)
