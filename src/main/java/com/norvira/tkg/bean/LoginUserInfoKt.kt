/*
 * Builds LoginUserInfo copies in which only the user id and token, or only the code and message,
 * are replaced. Every other field is carried over as is, and the userIds list is passed by
 * reference, so a copy and its source share one list. It also adds Java-style getter extensions
 * and the status codes for login, bind and delete results.
 */
@file:JvmName("LoginUserInfoKt")

package com.norvira.tkg.bean

/**
 * Returns a new object rather than changing this one, so callers must keep the returned copy.
 */
fun LoginUserInfo.refreshUserIdAndToken(userId: String, token: String) =
    LoginUserInfo(
        this.code,
        this.msg,
        this.loginType,
        userId,
        token,
        this.email,
        this.photoUrl,
        this.displayName,
        this.givenName,
        this.isBind,
        this.isForce,
        this.userIds
    )

/**
 * Adding to userIds on the copy also shows up on the original, because both hold the same list.
 */
fun LoginUserInfo.refreshCodeAndMsg(code: Int, msg: String) =
    LoginUserInfo(
        code,
        msg,
        this.loginType,
        this.userId,
        this.token,
        this.email,
        this.photoUrl,
        this.displayName,
        this.givenName,
        this.isBind,
        this.isForce,
        this.userIds)

/**
 * Java-style getters, for the Kotlin callers (TKGU8SDKListener) that read LoginUserInfo that way.
 */
fun LoginUserInfo.getCode() = code
fun LoginUserInfo.getMsg() = msg
fun LoginUserInfo.getLoginType() = loginType
fun LoginUserInfo.getUserId() = userId
fun LoginUserInfo.getToken() = token
fun LoginUserInfo.getEmail() = email
fun LoginUserInfo.getDisplayName() = displayName
fun LoginUserInfo.getPhotoUrl() = photoUrl
fun LoginUserInfo.getUserIds() = userIds

/**
 * 0 登录操作
 * 1 绑定操作
 */
const val LOGIN_INFO_TYPE_LOGIN = 0
/**
 * These values only separate a login from a bind, while the isBind field says whether binding is
 * supported.
 */
const val LOGIN_INFO_TYPE_BIND = 1
/**
 * 0 不强制绑定
 * 1 强制绑定
 */
const val LOGIN_INFO_TYPE_BIND_NO_FORCE = 0
const val LOGIN_INFO_TYPE_BIND_FORCE = 1

/**
 * 登录校验成功或 失败的状态码
 */
const val LOGIN_CODE_SUCC = 0
/**
 * Login, bind and delete codes reuse 0, 1 and -1, so the number alone does not tell which
 * operation produced it.
 */
const val LOGIN_CODE_CANCEL = 1
const val LOGIN_CODE_FAILED = -1
const val LOGIN_STATUS_NO_CACHE = 2
/**
 * 绑定 成功、被取消、失败状态码
 */
const val BIND_CODE_SUCC = 0 //调用方绑定成功

const val BIND_CODE_CANCEL = 1//调用方被取消

const val BIND_CODE_FAILED = -1 // 绑定失败，不可用

/**
 * This value is the same as LOGIN_STATUS_NO_CACHE, so only the operation tells the two apart.
 */
const val BIND_CODE_SELECT = 2 //选择账号去登录状态

/**
 * 删除账号成功或取消状态码
 */
const val DELETE_ACCOUNT_SUCC = 0

const val DELETE_ACCOUNT_CANCEL = 1

const val DELETE_ACCOUNT_FAILED = -1
