/*
 * Carries a login or bind result: status code and message, login type, user id and token, optional
 * profile fields, two 0/1 flags and a list of user ids.
 */
package com.norvira.tkg.bean

data class LoginUserInfo(
    var code: Int,
    var msg: String,
    var loginType: Int,
    var userId: String,
    var token: String,
    var email: String = "",
    var photoUrl: String = "",
    var displayName: String = "",
    var givenName: String = "",
    var isBind: Int = 0, //{0:不支持绑定账号;1:支持绑定账号}
    var isForce: Int = 0, //{0:不是强绑定;1:强绑定账号}
    var userIds: MutableList<String> = ArrayList()
){

    // 方便判断是否支持绑定账号
    fun isBind(): Boolean {
        // Only the value 1 counts as true; 0 or any other value reads as false.
        return this.isBind == 1
    }

    // 方便判断是否属于强制绑定
    fun isForce(): Boolean {
        return this.isForce == 1
    }

}
