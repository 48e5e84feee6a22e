/*
 * Keeps the signed-in user's id, token, user type and last login type, plus a bound account's info
 * and id, in TKSPUtils storage under fixed keys. Most values have a save, get and delete or remove
 * method. Getters return "" or -1 when nothing is stored. The bound LoginUserInfo is stored as
 * Gson JSON and read back as null when absent. getDeviceId returns the stored device id if there
 * is one. Otherwise it suspends until the OAID lookup answers, stores the result, and falls back
 * to a random id on error.
 */
package com.norvira.tkg.user

import com.blankj.utilcode.util.GsonUtils
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.IGetter
import com.norvira.tkg.bean.LoginUserInfo
import com.norvira.tkg.util.TKSPUtils
import com.u8.sdk.U8SDK
import com.u8.sdk.log.Log
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object Ext {
    fun saveUserId(userId: String) {
        TKSPUtils.putString("user_id", userId)
    }

    fun getUserId(): String {
        // getString may yield null, so the elvis guarantees a non-null result; "" means no id is
        // saved.
        return TKSPUtils.getString("user_id", "") ?: ""
    }

    fun deleteUserId() {
        TKSPUtils.remove("user_id")
    }

    fun saveToken(token: String) {
        TKSPUtils.putString("token", token)
    }

    fun getToken(): String {
        return TKSPUtils.getString("token", "") ?: ""
    }

    fun deleteToken() {
        TKSPUtils.remove("token")
    }

    fun saveUserType(userType: Int) {
        TKSPUtils.putInt("user_type", userType)
    }

    fun getUserType(): Int {
        // -1 is returned when no user type has been saved.
        return TKSPUtils.getInt("user_type", -1)
    }

    fun deleteUserType() {
        TKSPUtils.remove("user_type")
    }

    fun saveLastLoginType(loginType: Int) {
        TKSPUtils.putInt("last_login_type", loginType)
    }

    fun getLastLoginType(): Int {
        return TKSPUtils.getInt("last_login_type", -1)
    }

    fun deleteLastLoginType() {
        TKSPUtils.remove("last_login_type")
    }

    /**
     * Stored as JSON so getBindLoginUserInfo can rebuild the object with the same class.
     */
    fun saveBindLoginUserInfo(loginUserInfo: LoginUserInfo) {
        TKSPUtils.putString("BindLoginUserInfo", GsonUtils.toJson(loginUserInfo))
    }

    fun getBindLoginUserInfo(): LoginUserInfo? {
        val userInfo = TKSPUtils.getString("BindLoginUserInfo", "")
        // A missing or empty entry returns null instead of being handed to the parser.
        if (userInfo.isNullOrEmpty()) return null
        return GsonUtils.fromJson(
            userInfo,
            LoginUserInfo::class.java
        )
    }

    fun deleteBindLoginUserInfo() {
        TKSPUtils.remove("BindLoginUserInfo")
    }

    fun saveBindUserId(userId: String) {
        TKSPUtils.putString("saveBindUserId", userId)
    }

    fun getBindUserId(): String {
        return TKSPUtils.getString("saveBindUserId", "") ?: ""
    }

    fun removeBindUserId() {
        TKSPUtils.remove("saveBindUserId")
    }

    /**
     * Reads and writes go straight to storage with no in-memory copy; an empty string means no id
     * yet.
     */
    var deviceId: String
        get() {
            return TKSPUtils.getString("ext_device_id", "") ?: ""
        }
        set(value) {
            TKSPUtils.putString("ext_device_id", value)
        }

    suspend fun getDeviceId(): String {
        // An empty stored value counts as absent, so an empty OAID result is looked up again on
        // the next call.
        if (deviceId.isNotEmpty()) {
            return deviceId
        }

        // Each callback stores the id before resuming, so later calls return the cached value
        // without a new lookup.
        return suspendCoroutine { continuation ->
            DeviceID.getOAID(U8SDK.getInstance().application, object : IGetter {
                override fun onOAIDGetComplete(result: String) {
                    deviceId = result
                    continuation.resume(result)
                }

                override fun onOAIDGetError(error: Exception) {
                    error.printStackTrace()
                    Log.d(Log.TAG, "获取oaid 失败:${error.localizedMessage}")
                    // Fall back to a random id when the OAID is unavailable
                    deviceId = "tkg_${UUID.randomUUID().toString().replace("-", "").substring(4)}"
                    continuation.resume(deviceId)
                }

            })
        }
    }
}
