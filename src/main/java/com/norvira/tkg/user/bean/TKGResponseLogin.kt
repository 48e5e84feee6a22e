/*
 * Login response parsed by Gson with the user id, token, user type and first_login flag.
 */
package com.norvira.tkg.user.bean

import com.google.gson.annotations.SerializedName

/**
 * 响应数据
 */
data class TKGResponseLogin(
    @SerializedName("user_id")
    val userId:String,
    @SerializedName("token")
    val token:String,
    @SerializedName("user_type")
    val userType:Int,
    @SerializedName("first_login")
    val firstLogin:Int,
){

    /**
     * Only the value 1 counts as a first login; any other value returns false.
     */
    fun isFirstLogin():Boolean{
        return firstLogin == 1
    }
}
