/*
 * Sends the game's account and cloud-save requests to the server and turns each reply into a typed
 * result for coroutine callers. The public suspend functions only choose a path, a response class,
 * optional headers and whether the reply is encrypted, then hand off to httpPost or httpGet. Those
 * helpers add device_id and the common parameters, add an MD5 sign, serialize the map to JSON, and
 * run the call as a ThreadUtils CPU pool task. The suspended caller is then resumed with either
 * the data field of the parsed TKGResponseBody or an exception. The argument map is changed in
 * place along the way, in a fixed order: base parameters first, then sign, then serialization.
 */
package com.norvira.tkg.user

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.gson.reflect.TypeToken
import com.norvira.tkg.TKGProxyJava
import com.norvira.tkg.user.bean.TKGResponseBind
import com.norvira.tkg.user.bean.TKGResponseBody
import com.norvira.tkg.user.bean.TKGResponseDeleteAccount
import com.norvira.tkg.user.bean.TKGResponseDetailProgress
import com.norvira.tkg.user.bean.TKGResponseLogin
import com.norvira.tkg.util.AppUtils
import com.norvira.tkg.util.DeviceUtil
import com.norvira.tkg.util.HttpUtils
import com.norvira.tkg.util.TKConstant
import com.norvira.tkg.util.XXTEA
import com.u8.sdk.U8SDK
import com.u8.sdk.log.Log
import com.u8.sdk.utils.EncryptUtils
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Stateless apart from its constants, so each request carries its own map and continuation and
 * calls may overlap.
 */
object Server {

    /**
     * Tag for the request and response logging below; exceptions are logged separately through
     * LogUtils under another tag.
     */
    private const val TAG = "HttpServer"
    /**
     * Put in front of the raw sign string in encryptionParameters, so changing it changes every
     * sign value sent.
     */
    private const val SECRET_KEY = "YOUR_SIGN_SECRET"
    /**
     * Endpoint paths are appended to this with no separator, so the host value needs its trailing
     * slash.
     */
    private val BASE_URL = TKConstant.HOST;

    /**
     * Posts the given fields to the login path and expects an encrypted reply. The caller's map is
     * extended in place with device_id, the base parameters and sign, and these stay in it after
     * the call returns.
     */
    suspend fun login(args: MutableMap<String, Any>): TKGResponseLogin {
        val url = BASE_URL + "ztp/game/user/login"
        val clazz = TKGResponseLogin::class.java
        val headers: Map<String, String>? = null
        val isEncryption = true

        // 调用带返回值的 httpPost
        return httpPost(url, args, clazz, headers, isEncryption)
    }

    /**
     * Same flow as login against the bind path; the map passed in also keeps the added common
     * fields afterwards.
     */
    suspend fun bind(args: MutableMap<String, Any>): TKGResponseBind {
        val url = BASE_URL + "ztp/game/user/bind"
        val clazz = TKGResponseBind::class.java
        val headers: Map<String, String>? = null
        val isEncryption = true

        // 调用带返回值的 httpPost
        return httpPost(url, args, clazz, headers, isEncryption)
    }

    /**
     * Builds a fresh map holding only user_id, so each call gets its own ts and sign; the reply is
     * decrypted and parsed into TKGResponseDeleteAccount.
     */
    suspend fun deleteAccount(userId:String): TKGResponseDeleteAccount {
        val args = mutableMapOf<String, Any>(
            "user_id" to userId,
        )
        val url = BASE_URL + "ztp/game/user/delete"
        val clazz = TKGResponseDeleteAccount::class.java
        val headers: Map<String, String>? = null
        val isEncryption = true

        // 调用带返回值的 httpPost
        return httpPost(url, args, clazz, headers, isEncryption)
    }

    /**
     * Posts the save content with a fixed Authorization header. With isEncryption false the reply
     * is read as plain JSON, and because the data type is Void the resumed value can only be null.
     * Callers therefore learn only success or a thrown error.
     */
    suspend fun saveCloudArchiving(userId:String, token:String, content:String): Void? {
        val args = mutableMapOf<String, Any>(
            "user_id" to userId,
            "token" to token,
            "content" to content
        )
        val headers = mutableMapOf<String, String>(
            "Authorization" to "YOUR_AUTHORIZATION_TOKEN"
        )
        // Void lets the shared generic path parse the reply wrapper while expecting no usable
        // data.
        val clazz: Class<Void> = Void::class.java
        val isEncryption = false
        val url = BASE_URL + "ztp/third/game/user/progress/save"

        return httpPost(url, args, clazz, headers, isEncryption)
    }

    /**
     * Fetches saved progress with a GET. Every field, including the added common ones and sign,
     * goes out as a query parameter, and the reply is decrypted before it is parsed into
     * TKGResponseDetailProgress.
     */
    suspend fun detailCloudArchiving(userId:String, token:String): TKGResponseDetailProgress {
        val args = mutableMapOf<String, Any>(
            "user_id" to userId,
            "token" to token,
        )
        val headers = mutableMapOf<String, String>(
            "Authorization" to "YOUR_AUTHORIZATION_TOKEN"
        )
        val clazz = TKGResponseDetailProgress::class.java
        val isEncryption = true
        val url = BASE_URL + "ztp/third/game/user/progress/detail"

        return httpGet(url, args, clazz, headers, isEncryption)
    }

    /**
     * GET 请求 (带返回值)
     */
    private suspend fun <T> httpGet(
        url: String,
        args: MutableMap<String, Any>,
        clazz: Class<T>? = null,
        headers: Map<String, String>? = null,
        isEncryption: Boolean = true
    ): T {
        // addDeviceId is a suspend extension, so it must run here, before the suspendCoroutine
        // block, which is not a suspend context. It adds device_id only when the map has none yet.
        args.addDeviceId()
        // The caller stays suspended until a task callback below calls resume or
        // resumeWithException; the preparation inside this block runs on the caller's thread
        // before the task is queued.
        return suspendCoroutine { continuation ->
            // 1. 预处理公共参数
            addBaseParameters(args)

            // 2. 加密签名
            encryptionParameters(args)

            // 3. 序列化参数
            val body = mapToJsonString(args)

            Log.d(TAG, "url : $url")
            Log.d(TAG, body)

            // The network call runs on the ThreadUtils CPU pool; the Boolean it returns only
            // reaches onSuccess for logging and never changes what the caller receives.
            ThreadUtils.executeByCpu(object : ThreadUtils.Task<Boolean>() {
                override fun doInBackground(): Boolean {
                    try {
                        // params always carries the hex-encoded, XXTEA-encrypted JSON of all
                        // arguments, whatever isEncryption says. That flag is sent only as the
                        // text true or false, and it decides whether the reply gets decrypted.
                        val requestBuilder = HttpUtils.request(url)
                            .property("params", encrypt(body))
                            .property("encrypt", isEncryption.toString())

                        // 添加 Header
                        headers?.let { h ->
                            if (h.isNotEmpty()) {
                                // Headers go through the same property call as params and encrypt;
                                // an empty map is skipped just like null.
                                h.forEach { (k, v) -> requestBuilder.property(k, v) }
                            }
                        }
                        // 添加 Query 参数
                        args.forEach { (k, v) -> requestBuilder.param(k, v.toString()) }
                        // Blocking request on the pool thread. An exception from it, from
                        // decryption or from the JSON reads falls to the outer catch.
                        val result = requestBuilder.get()
                        // With isEncryption true the raw reply is treated as hex text of XXTEA
                        // ciphertext; both the raw and the decoded forms are logged next.
                        val resultValue = if (isEncryption) decryptResponse(result) else result

                        Log.d(TAG, "[result]:$result")
                        Log.d(TAG, "[resultValue]:$resultValue")

                        // A missing or unreadable code field reads as -1 and takes the error
                        // branch. For example, a plain-text reply ends as TKGHTTPError(-1,
                        // "error.") because msg falls back too.
                        val code = JsonUtils.getInt(resultValue, "code", -1)
                        if (code == 0) {
                            // 解析逻辑
                            val type = if (clazz != null) {
                                // Wrapping the class as TKGResponseBody<clazz> lets Gson build the
                                // data field as that type rather than as an untyped value.
                                TypeToken.getParameterized(
                                    TKGResponseBody::class.java,
                                    clazz
                                ).type
                            } else {
                                // With no class given, the reply is parsed as a raw
                                // TKGResponseBody, so data is not converted to any specific type.
                                TKGResponseBody::class.java
                            }

                            try {
                                // Even though code was already 0, isSuccess on the parsed body
                                // still decides between returning data and raising TKGHTTPError
                                // with the body's own code and msg.
                                val body: TKGResponseBody<T> = GsonUtils.fromJson(resultValue, type)
                                if (body.isSuccess) {
                                    continuation.resume(body.data)
                                } else {
                                    continuation.resumeWithException(
                                        TKGHTTPError(
                                            body.code,
                                            body.msg
                                        )
                                    )
                                }
                            } catch (e: Exception) {
                                // When code is 0 but the reply doesn't fit the wrapper type, the
                                // result is error 598 with the parser's message, or the fixed text
                                // when that message is null.
                                continuation.resumeWithException(
                                    TKGHTTPError(
                                        598,
                                        e.message ?: "json 解析异常"
                                    )
                                )
                            }
                            // true only reports a handled reply to onSuccess; the caller has
                            // already been resumed above, with either data or an error.
                            return true
                        } else {
                            // For a nonzero code, the server's msg (default "error.") is raised
                            // with that same code; for example, code 7 gives TKGHTTPError(7, msg).
                            val msg = JsonUtils.getString(resultValue, "msg", "error.")
                            continuation.resumeWithException(TKGHTTPError(code, msg))
                            return false
                        }
                    } catch (e: Exception) {
                        LogUtils.d("ment", "[Exception]:")
                        e.printStackTrace()
                        // The exception is resumed as it is, without wrapping, so callers see
                        // network and decoding failures as their own types rather than as
                        // TKGHTTPError.
                        continuation.resumeWithException(e)
                    }
                    return false
                }

                // Runs after doInBackground returns and only logs; it never resumes the caller.
                override fun onSuccess(result: Boolean?) {
                    Log.d(TAG, "onSuccess [result]:" + result)
                }

                // Cancelling the pool task ends the wait with error -97, so the caller is not left
                // suspended.
                override fun onCancel() {
                    continuation.resumeWithException(TKGHTTPError(-97, "on cancel"))
                }

                // -98 covers throwables passed to onFail; since doInBackground catches every
                // Exception itself, only non-Exception throwables can arrive here from it.
                override fun onFail(t: Throwable?) {
                    continuation.resumeWithException(TKGHTTPError(-98, t?.message ?: "on fail"))
                }
            })
        }
    }

    /**
     * GET 请求 (带返回值)
     */
    private suspend fun <T> _httpGet(
        url: String,
        args: MutableMap<String, Any>,
        clazz: Class<T>? = null,
        headers: Map<String, String>? = null,
        isEncryption: Boolean = true
    ): T {
        // Same steps as httpGet, except that device_id is never added. The query carries only the
        // caller's fields, the base parameters and sign.
        return suspendCoroutine { continuation ->
            // 1. 预处理公共参数
            addBaseParameters(args)

            // 2. 加密签名
            encryptionParameters(args)

            // 3. 序列化参数
            val body = mapToJsonString(args)

            Log.d(TAG, "url : $url")
            Log.d(TAG, body)

            ThreadUtils.executeByCpu(object : ThreadUtils.Task<Boolean>() {
                override fun doInBackground(): Boolean {
                    try {
                        val requestBuilder = HttpUtils.request(url)
                            .property("params", encrypt(body))
                            .property("encrypt", isEncryption.toString())

                        // 添加 Header
                        headers?.let { h ->
                            if (h.isNotEmpty()) {
                                h.forEach { (k, v) -> requestBuilder.property(k, v) }
                            }
                        }
                        // 添加 Query 参数
                        args.forEach { (k, v) -> requestBuilder.param(k, v.toString()) }
                        val result = requestBuilder.get()
                        val resultValue = if (isEncryption) decryptResponse(result) else result

                        Log.d(TAG, "[result]:$result")
                        Log.d(TAG, "[resultValue]:$resultValue")

                        // Same error codes as httpGet: -1 when no code can be read, 598 for a
                        // parse failure, -97 on cancel and -98 on fail.
                        val code = JsonUtils.getInt(resultValue, "code", -1)
                        if (code == 0) {
                            // 解析逻辑
                            val type = if (clazz != null) {
                                TypeToken.getParameterized(
                                    TKGResponseBody::class.java,
                                    clazz
                                ).type
                            } else {
                                TKGResponseBody::class.java
                            }

                            try {
                                val body: TKGResponseBody<T> = GsonUtils.fromJson(resultValue, type)
                                if (body.isSuccess) {
                                    continuation.resume(body.data)
                                } else {
                                    continuation.resumeWithException(
                                        TKGHTTPError(
                                            body.code,
                                            body.msg
                                        )
                                    )
                                }
                            } catch (e: Exception) {
                                continuation.resumeWithException(
                                    TKGHTTPError(
                                        598,
                                        e.message ?: "json 解析异常"
                                    )
                                )
                            }
                            return true
                        } else {
                            val msg = JsonUtils.getString(resultValue, "msg", "error.")
                            continuation.resumeWithException(TKGHTTPError(code, msg))
                            return false
                        }
                    } catch (e: Exception) {
                        LogUtils.d("ment", "[Exception]:")
                        e.printStackTrace()
                        continuation.resumeWithException(e)
                    }
                    return false
                }

                override fun onSuccess(result: Boolean?) {
                    Log.d(TAG, "onSuccess [result]:" + result)
                }

                override fun onCancel() {
                    continuation.resumeWithException(TKGHTTPError(-97, "on cancel"))
                }

                override fun onFail(t: Throwable?) {
                    continuation.resumeWithException(TKGHTTPError(-98, t?.message ?: "on fail"))
                }
            })
        }
    }

    /**
     * POST 请求 (带返回值)
     */
    private suspend fun <T> httpPost(
        url: String,
        args: MutableMap<String, Any>,
        clazz: Class<T>? = null,
        headers: Map<String, String>? = null,
        isEncryption: Boolean = true
    ): T {
        // As in httpGet, device_id is added before suspending because addDeviceId is a suspend
        // extension; the rest of the preparation is the same, including sign being added before
        // the JSON body is built.
        args.addDeviceId()
        return suspendCoroutine { continuation ->
            // 1. 预处理公共参数
            addBaseParameters(args)

            // 2. 加密签名
            encryptionParameters(args)

            // 3. 序列化参数
            val body = mapToJsonString(args)

            Log.d(TAG, "url : $url")
            Log.d(TAG, body)

            ThreadUtils.executeByCpu(object : ThreadUtils.Task<Boolean>() {
                override fun doInBackground(): Boolean {
                    try {
                        // Unlike the GET path, args are not repeated as query parameters. The same
                        // JSON goes out twice: encrypted in params and as the plain request body.
                        val requestBuilder = HttpUtils.request(url)
                            .property("params", encrypt(body))
                            .property("encrypt", isEncryption.toString())
                        // 添加 Header
                        headers?.let { h ->
                            if (h.isNotEmpty()) {
                                h.forEach { (k, v) -> requestBuilder.property(k, v) }
                            }
                        }
                        // json(body) sends the serialized map, which already contains sign because
                        // it was built after encryptionParameters.
                        val result = requestBuilder.json(body)
                        // For saveCloudArchiving, isEncryption is false, so this reply is read as
                        // plain JSON with no hex decoding.
                        val resultValue = if (isEncryption) decryptResponse(result) else result

                        Log.d(TAG, "[result]:$result")
                        Log.d(TAG, "[resultValue]:$resultValue")

                        val code = JsonUtils.getInt(resultValue, "code", -1)
                        if (code == 0) {
                            // 解析逻辑
                            val type = if (clazz != null) {
                                TypeToken.getParameterized(
                                    TKGResponseBody::class.java,
                                    clazz
                                ).type
                            } else {
                                TKGResponseBody::class.java
                            }

                            try {
                                val body: TKGResponseBody<T> = GsonUtils.fromJson(resultValue, type)
                                if (body.isSuccess) {
                                    continuation.resume(body.data)
                                } else {
                                    continuation.resumeWithException(
                                        TKGHTTPError(
                                            body.code,
                                            body.msg
                                        )
                                    )
                                }
                            } catch (e: Exception) {
                                continuation.resumeWithException(
                                    TKGHTTPError(
                                        598,
                                        e.message ?: "json 解析异常"
                                    )
                                )
                            }
                            return true
                        } else {
                            val msg = JsonUtils.getString(resultValue, "msg", "error.")
                            continuation.resumeWithException(TKGHTTPError(code, msg))
                            return false
                        }
                    } catch (e: Exception) {
                        LogUtils.d("ment", "[Exception]:")
                        e.printStackTrace()
                        continuation.resumeWithException(e)
                    }
                    return false
                }

                override fun onSuccess(result: Boolean?) {
                    Log.d(TAG, "onSuccess [result]:" + result)
                }

                override fun onCancel() {
                    continuation.resumeWithException(TKGHTTPError(-97, "on cancel"))
                }

                override fun onFail(t: Throwable?) {
                    continuation.resumeWithException(TKGHTTPError(-98, t?.message ?: "on fail"))
                }
            })
        }
    }

    /**
     * POST 请求 (带返回值)
     */
    private suspend fun <T> _httpPost(
        url: String,
        args: MutableMap<String, Any>,
        clazz: Class<T>? = null,
        headers: Map<String, String>? = null,
        isEncryption: Boolean = true
    ): T {
        // POST counterpart of _httpGet: the same as httpPost, but device_id is never added to the
        // map.
        return suspendCoroutine { continuation ->
            // 1. 预处理公共参数
            addBaseParameters(args)

            // 2. 加密签名
            encryptionParameters(args)

            // 3. 序列化参数
            val body = mapToJsonString(args)

            Log.d(TAG, "url : $url")
            Log.d(TAG, body)

            ThreadUtils.executeByCpu(object : ThreadUtils.Task<Boolean>() {
                override fun doInBackground(): Boolean {
                    try {
                        val requestBuilder = HttpUtils.request(url)
                            .property("params", encrypt(body))
                            .property("encrypt", isEncryption.toString())

                        // 添加 Header
                        headers?.let { h ->
                            if (h.isNotEmpty()) {
                                h.forEach { (k, v) -> requestBuilder.property(k, v) }
                            }
                        }

                        val result = requestBuilder.json(body)
                        val resultValue = if (isEncryption) decryptResponse(result) else result

                        Log.d(TAG, "[result]:$result")
                        Log.d(TAG, "[resultValue]:$resultValue")

                        // Same reply handling as httpPost: code 0 still needs isSuccess on the
                        // parsed body before data is returned.
                        val code = JsonUtils.getInt(resultValue, "code", -1)
                        if (code == 0) {
                            // 解析逻辑
                            val type = if (clazz != null) {
                                TypeToken.getParameterized(
                                    TKGResponseBody::class.java,
                                    clazz
                                ).type
                            } else {
                                TKGResponseBody::class.java
                            }

                            try {
                                val body: TKGResponseBody<T> = GsonUtils.fromJson(resultValue, type)
                                if (body.isSuccess) {
                                    continuation.resume(body.data)
                                } else {
                                    continuation.resumeWithException(
                                        TKGHTTPError(
                                            body.code,
                                            body.msg
                                        )
                                    )
                                }
                            } catch (e: Exception) {
                                continuation.resumeWithException(
                                    TKGHTTPError(
                                        598,
                                        e.message ?: "json 解析异常"
                                    )
                                )
                            }
                            return true
                        } else {
                            val msg = JsonUtils.getString(resultValue, "msg", "error.")
                            continuation.resumeWithException(TKGHTTPError(code, msg))
                            return false
                        }
                    } catch (e: Exception) {
                        LogUtils.d("ment", "[Exception]:")
                        e.printStackTrace()
                        continuation.resumeWithException(e)
                    }
                    return false
                }

                override fun onSuccess(result: Boolean?) {
                    Log.d(TAG, "onSuccess [result]:" + result)
                }

                override fun onCancel() {
                    continuation.resumeWithException(TKGHTTPError(-97, "on cancel"))
                }

                override fun onFail(t: Throwable?) {
                    continuation.resumeWithException(TKGHTTPError(-98, t?.message ?: "on fail"))
                }
            })
        }
    }

    // 公共辅助函数：Map 转 Json 字符串
    private fun mapToJsonString(args: Map<String, Any>): String {
        // Serializes the whole map, sign included. Non-string values a caller puts in args keep
        // their JSON types, while every base parameter is a string.
        return GsonUtils.toJson(args)
    }

    // 公共辅助函数：加密和签名逻辑
    private fun encryptionParameters(args: MutableMap<String, Any>): String {
        // 构造签名原始字符串
        val sign =
            (SECRET_KEY + "platform=" + args["platform"]
                    + "packagename=" + args["package_name"]
                    + "channel=" + args["channel"]
                    + "appversion=" + args["app_version"]
                    + "appversioncode=" + args["app_version_code"]
                    + "language=" + args["language"]
                    + "ip=" + args["ip"]
                    + "ts=" + args["ts"])

        // 对签名原始串进行md5编码，并放入最终参数列表
        val md5Sign = EncryptUtils.md5(sign)

        // The raw string is SECRET_KEY followed directly by eight key=value pairs in a fixed order
        // with no separators, such as platform=androidpackagename=... The labels differ from the
        // map keys, for example packagename for package_name. Because addBaseParameters runs
        // first, all eight are present; an absent one would appear as the text null. Its hex MD5
        // overwrites any earlier sign, and device_id and caller fields are not covered by it.
        args["sign"] = md5Sign

        // The returned value is the same sign already written into args; the callers above ignore
        // it.
        return md5Sign
    }

    /**
     * Fills the eight fields the sign covers, each only when absent, so a value the caller already
     * put in args wins over the default.
     */
    private fun addBaseParameters(args: MutableMap<String, Any>) {
        addParameter(args, "platform", "android")
        // Package, version name and version code are read from the U8SDK application, so the SDK
        // must hold an application before any request is prepared.
        val packageName = AppUtils.getPackage(U8SDK.getInstance().application)
        addParameter(args, "package_name", packageName)
        // Concatenating with an empty string turns a null channel or language into the text null,
        // so the String parameter always gets a value.
        addParameter(args, "channel", "" + TKGProxyJava.getInstance().channel)
        val versionName = AppUtils.getAppVersionName(U8SDK.getInstance().application)
        addParameter(args, "app_version", versionName)
        val versionCode = AppUtils.getAppVersionCode(U8SDK.getInstance().application)
        // The version code becomes text because addParameter accepts only strings.
        addParameter(args, "app_version_code", versionCode.toString() + "")
        addParameter(args, "language", "" + DeviceUtil.getLanguage())
        // 占位
        addParameter(args, "ip", "")
        // ts is in whole seconds; for example, 1234567890123 ms becomes 1234567890. On a map
        // reused from an earlier call the old ts stays, because the key already exists, while sign
        // is recomputed from it.
        addParameter(args, "ts", "" + System.currentTimeMillis() / 1000)
    }

    /**
     * Returns false and leaves the map unchanged when the key exists, and true after inserting.
     * Every base parameter and device_id goes through here, so preparing the same map again never
     * overwrites values.
     */
    private fun addParameter(map: MutableMap<String, Any>, key: String, value: String): Boolean {
        if (map.containsKey(key)) {
            return false
        }
        map[key] = value
        return true
    }

    // 辅助扩展
    private suspend fun MutableMap<String, Any>.addDeviceId() = this.apply {
        // The device id is fetched even when device_id is already set, because the presence check
        // happens only inside addParameter; apply returns the same map.
        val deviceId = Ext.getDeviceId()
        addParameter(this, "device_id", deviceId)
    }

    // ==========================================================
    // XXTEA 加解密
    // ==========================================================

    internal fun encrypt(body: String): String {
        // XXTEA-encrypts the string with a fixed key and hex-encodes the bytes, so the result can
        // travel as a text value in params.
        return ConvertUtils.bytes2HexString(XXTEA.encrypt(body, "YOUR_XXTEA_KEY"))
    }

    internal fun decryptResponse(body: String): String {
        // Reverses the reply encoding: hex text to bytes, then XXTEA decryption with the same key
        // back to a string.
        return XXTEA.decryptToString(ConvertUtils.hexString2Bytes(body), "YOUR_XXTEA_KEY")
    }
}
