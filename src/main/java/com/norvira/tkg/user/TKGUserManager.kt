/*
 * Routes account actions (login, logout, binding, account deletion and cloud saves) either to the
 * channel plugin U8User or, in the root package, to local flows. The local flows post results to
 * U8SDK.onResult, which lands back in this object's own onResult listener. Code 4 results then go
 * through channelLoginOrBindSuccess, which picks the server bind or login call. Server identities
 * are persisted through saveUserStatusToLocal, and outcomes reach the game through onLoginResult
 * or result code 10001. In the root package, Google and Facebook user IDs are test values read
 * from text files, and the firstInstall flag decides whether first-login analytics events are
 * sent.
 */
package com.norvira.tkg.user

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PathUtils
import com.norvira.tkg.TKGCallbackManager
import com.norvira.tkg.TKGProxyJava
import com.norvira.tkg.analytics.TKGAnalytics
import com.norvira.tkg.analytics.TrackingInitTiming
import com.norvira.tkg.bean.LoginUserInfo
import com.norvira.tkg.bean.refreshCodeAndMsg
import com.norvira.tkg.user.bean.TKGResponseBind
import com.norvira.tkg.user.bean.TKGResponseDeleteAccount
import com.norvira.tkg.user.bean.TKGResponseDetailProgress
import com.norvira.tkg.user.bean.TKGResponseLogin
import com.norvira.tkg.user.ui.AuthenticationDialogUtils
import com.norvira.tkg.util.TKSPUtils
import com.u8.sdk.U8SDK
import com.u8.sdk.base.DefaultU8SDKListener
import com.u8.sdk.log.Log
import com.u8.sdk.plugin.U8User
import java.io.File
import java.util.UUID
import kotlin.system.exitProcess
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object TKGUserManager : DefaultU8SDKListener() {

    private const val TAG = "TKGUserManager"

    /**
     * 当前第一次登陆Id
     */
    private val firstLoginId: String by lazy { UUID.randomUUID().toString().replace("-", "") }

    /**
     * 当前是否第一次登陆
     */
    private var firstInstall = TKSPUtils.getBoolean("isFirstInstall", true)

    /**
     * Property initializers and init blocks run in declaration order, so firstInstall has already
     * read the stored value before this writes false. The flag therefore stays true for the whole
     * first process and only flips on the next launch.
     */
    init {
        TKSPUtils.putBoolean("isFirstInstall", false)
        // Registering here means every U8SDK.onResult call, including the ones this object makes
        // itself, is delivered to onResult below once this object has first been accessed.
        U8SDK.getInstance().setSDKListener(this)
    }

    /**
     * 测试Google UserId存储文件路径
     */
    private val testGoogleUserIdPath: File by lazy {
        // The path is resolved lazily on first use and points to google.txt in the external app
        // files directory; the file is not created here.
        File(PathUtils.getExternalAppFilesPath(), "google.txt").also {
            Log.d("[TKGUserManager] test google file path : ${it.absolutePath}")
        }
    }

    /**
     * 测试Facebook UserId存储文件路径
     */
    private val testFacebookUserIdPath: File by lazy {
        // Resolved the same way as the Google path, but for facebook.txt.
        File(PathUtils.getExternalAppFilesPath(), "facebook.txt").also {
            Log.d("[TKGUserManager] test facebook file path : ${it.absolutePath}")
        }
    }

    override fun onResult(code: Int, msg: String?) {
        super.onResult(code, msg)

        // Codes 4 to 8 are handled here, and any other code is ignored after the base listener
        // runs.
        when (code) {
            // Code 4 carries a LoginUserInfo JSON for both logins and binds; its isBind flag
            // decides the route in channelLoginOrBindSuccess.
            4 -> {
                // login success.
                val loginUserInfo = GsonUtils.fromJson(msg, LoginUserInfo::class.java)
                channelLoginOrBindSuccess(loginUserInfo)
            }

            5, 6, 7 -> {
                // The raw message is forwarded to the game unchanged; a null message is replaced
                // by a failure JSON in loginResultCallback.
                loginResultCallback(msg)
            }

            8 -> {
                Log.d(TAG, "[logout] 退出账号成功。 ")
                // The user type must be read before deleteLocalUserStatus clears it, otherwise the
                // Logout_Success event would always carry an empty string. For example, a stored
                // type of 2 gives "Google".
                val typeStr = when (Ext.getUserType()) {
                    0 -> {
                        "Geust"
                    }

                    2 -> {
                        "Google"
                    }

                    3 -> {
                        "Facebook"
                    }

                    else -> {
                        ""
                    }
                }
                deleteLocalUserStatus()
                TKGProxyJava.getInstance().onEvent("Logout_Success", "Logout", typeStr)
                // If no logout callback is registered, the safe call skips it and nothing else is
                // notified.
                TKGCallbackManager.getInstance().mTKGLogoutCallback?.onLogout() // SDK内部回调
            }
        }
    }

    /**
     * 游客登陆
     */
    @OptIn(DelicateCoroutinesApi::class)
    fun loginFromGuest(block: (String) -> Unit) {
        // The block runs on a GlobalScope coroutine, not on the caller's thread. The device id has
        // its dashes stripped, so "ab-12" becomes "ab12".
        GlobalScope.launch {
            val deviceId = Ext.getDeviceId()
            block(deviceId.replace("-", ""))
        }
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun proxyLoginSuccess(loginUserInfo: LoginUserInfo) {
        // A non-zero code from the channel goes straight back to the game, and no server call is
        // made.
        if (loginUserInfo.code != 0) {
            loginResultCallback(loginUserInfo)
            return
        }

        // Server parameters pair the channel's third-party uid and token with the currently stored
        // user_id.
        val args = linkedMapOf<String, Any>()
        args["user_type"] = loginUserInfo.loginType
        args["third_uid"] = "" + loginUserInfo.userId
        args["third_token"] = "" + loginUserInfo.token
        args["user_id"] = Ext.getUserId()
        args["email"] = loginUserInfo.email
        args["photoUrl"] = loginUserInfo.photoUrl
        args["displayName"] = loginUserInfo.displayName
        args["givenName"] = loginUserInfo.givenName

        GlobalScope.launch {
            try {
                val r = Server.login(args) as TKGResponseLogin
                // The last login type stored is the channel's type, while the user type, id and
                // token come from the server response. The object is then overwritten so the game
                // receives the server identity, not the channel's.
                saveUserStatusToLocal(
                    loginUserInfo.loginType,
                    r.userType,
                    r.userId,
                    r.token
                )
                loginUserInfo.userId = r.userId
                loginUserInfo.token = r.token
                loginUserInfo.loginType = r.userType

                TKGProxyJava.getInstance().onEvent("Login_Enter_Success", "LoginType", "${r.userType}")

                loginResultCallback(loginUserInfo)

                // This only emits an event when firstInstall is true.
                newUserLoginSuccess(
                    "${r.userType}", r.userId, r.firstLogin
                )
            } catch (e: Exception) {
                // Only a TKGHTTPError clears the cached session; other exceptions leave stored
                // credentials intact. Both cases report code -1 to the game.
                if (e is TKGHTTPError) {
                    deleteLocalUserStatus()
                }
                val msg = if (e is TKGHTTPError) e.msg else (e.localizedMessage ?: "request error.")
                loginUserInfo.code = -1
                loginUserInfo.msg = msg

                loginResultCallback(loginUserInfo)
                TKGProxyJava.getInstance().onEvent("Login_Enter_Fail", "error_msg", msg)
                newUserLoginFail("${loginUserInfo.loginType}", msg)
            }
        }
    }

    /**
     * 代理到bind接口
     */
    @OptIn(DelicateCoroutinesApi::class)
    private fun proxyLoginSuccessToBind(loginUserInfo: LoginUserInfo) {
        Log.d(TAG, "[proxyLoginSuccessToBind] $loginUserInfo")
        // Bind failures are reported with result code 10001, not through onLoginResult.
        if (loginUserInfo.code != 0) {
            U8SDK.getInstance()
                .onResult(10001, GsonUtils.toJson(loginUserInfo))
            return
        }


        // 非强制绑定时保存绑定信息
        if (!loginUserInfo.isForce()) {
            // A non-forced attempt is cached so that, if the server reports a conflict, a later
            // bindAccount with isForce 1 can replay it from Ext.getBindLoginUserInfo.
            Ext.saveBindLoginUserInfo(loginUserInfo)
        }

        GlobalScope.launch {
            try {
                val args = linkedMapOf<String, Any>()
                args["user_type"] = loginUserInfo.loginType
                args["third_uid"] = loginUserInfo.userId
                args["third_token"] = loginUserInfo.token
                args["is_force"] = loginUserInfo.isForce
                args["user_id"] = Ext.getUserId()
                args["email"] = loginUserInfo.email
                args["photoUrl"] = loginUserInfo.photoUrl
                args["displayName"] = loginUserInfo.displayName
                args["givenName"] = loginUserInfo.givenName

                // For the forced second call, the id saved by _bindAccount replaces the current
                // user id as the initiating account.
                if (loginUserInfo.isForce()) {//此处是确认合并后的二次参数
                    args["user_id"] = Ext.getBindUserId()//固定使用缓存里已经存过的id作为发起方
                }

                val r = Server.bind(args) as TKGResponseBind
                // The response fields are copied before the branch, so the game sees the server's
                // values in both the success and the conflict case.
                loginUserInfo.userIds = r.userIds.toMutableList()
                loginUserInfo.userId = r.userId
                loginUserInfo.token = r.token

                // Success requires a non-empty token and userId and no conflicting userIds. The
                // cached bind data and bind id are cleared, and the last login type is kept while
                // the user type becomes the bound type.
                if (r.token.isNotEmpty() && r.userId.isNotEmpty() && r.userIds.isEmpty()) {
                    loginUserInfo.code = 0
                    Ext.deleteBindLoginUserInfo()
                    Ext.removeBindUserId()
                    val map = hashMapOf<String, String>()
                    map["loginType"] = "0"
                    map["bindType"] = "${loginUserInfo.loginType}"
                    TKGProxyJava.getInstance().onEvent("Click_Bind_Success", map)
                    // 更新缓存里的参数
                    saveUserStatusToLocal(
                        Ext.getLastLoginType(),
                        loginUserInfo.loginType,
                        r.userId,
                        r.token
                    )
                } else {
                    // Code 2 marks a conflict, and the userIds list in the JSON tells the game
                    // which accounts collide.
                    loginUserInfo.code = 2
                    val map = hashMapOf<String, String>()
                    map["loginType"] = "${Ext.getLastLoginType()}"
                    map["bindType"] = "${loginUserInfo.loginType}"
                    map["isForce"] = "${loginUserInfo.isForce}"
                    map["userId"] = "${Ext.getUserId()}"
                    map["userIds"] = "${r.userIds.joinToString(",")}"
                    TKGProxyJava.getInstance().onEvent("Click_Bind_Conflict", map)
                }

                // Both outcomes reach the game through the same 10001 result.
                U8SDK.getInstance()
                    .onResult(10001, GsonUtils.toJson(loginUserInfo))

            } catch (e: Exception) {
                val msg = if (e is TKGHTTPError) e.msg else (e.localizedMessage ?: "request error.")
                // The result is rebuilt with code -1 and the error message before serialising.
                val lui = loginUserInfo.refreshCodeAndMsg(-1, msg)
                val jsonString = GsonUtils.toJson(lui)
                U8SDK.getInstance().onResult(10001, jsonString)
                TKGProxyJava.getInstance().onEvent("Click_Bind_Fail", "error_msg", msg)
            }
        }

    }

    /**
     * 登陆（绑定）成功回掉
     */
    private fun channelLoginOrBindSuccess(loginUserInfo: LoginUserInfo) {
        Log.d(TAG, "[channelLoginOrBindSuccess] ${loginUserInfo}")
        // The analytics timing fires on every code 4 result, for both logins and binds, before any
        // server call.
        TKGAnalytics.setInitOnTime(TrackingInitTiming.TIMING_LOGIN_SUCCESS)
        if (loginUserInfo.isBind()) {// 代理到绑定接口
            proxyLoginSuccessToBind(loginUserInfo)
        } else {// 代理到登陆接口
            proxyLoginSuccess(loginUserInfo)
        }
    }

    /**
     * 保存当前玩家数据至本地缓存
     */
    internal fun saveUserStatusToLocal(
        loginType: Int,
        userType: Int,
        userId: String,
        token: String
    ) {

        // deleteLocalUserStatus clears exactly these four values, so any value added here must
        // also be cleared there.
        Ext.saveLastLoginType(loginType)
        Ext.saveUserType(userType)
        Ext.saveUserId(userId)
        Ext.saveToken(token)
    }

    /**
     * 清理本地缓存
     */
    internal fun deleteLocalUserStatus() {
        Ext.deleteLastLoginType()
        Ext.deleteUserType()
        Ext.deleteUserId()
        Ext.deleteToken()
    }

    /**
     * 当新用户登陆
     */
    private suspend fun newUserLoginStart(loginType: String) {
        DeviceUtils.getUniqueDeviceId()
        // Like the success and failure reporters, this only sends an event during the
        // first-install process, tagged with the per-process firstLoginId.
        if (firstInstall) {
            val evtMap = mapOf(
                "loginType" to loginType, "ts" to "${System.currentTimeMillis()}", "firstLoginId" to firstLoginId,
                "device_id" to Ext.getDeviceId()
            )
            TKGProxyJava.getInstance().onEvent("Login_CreateTKUserid", evtMap)
        }
    }

    /**
     * 新用户登陆成功后上报
     */
    internal suspend fun newUserLoginSuccess(loginType: String, userId: String, isNewUser: Int) {
        if (firstInstall) {
            val evtMap = mapOf(
                "loginType" to loginType, "ts" to "${System.currentTimeMillis()}", "firstLoginId" to firstLoginId,
                "device_id" to Ext.getDeviceId(),
                "userId" to userId,
                "isNewUser" to "$isNewUser",
            )
            TKGProxyJava.getInstance().onEvent("Login_CreateTKUserid_Success", evtMap)
        }
    }

    /**
     * 新用户登陆失败后上报
     */
    suspend fun newUserLoginFail(loginType: String, msg: String) {
        if (firstInstall) {
            val evtMap = mapOf(
                "loginType" to loginType, "ts" to "${System.currentTimeMillis()}", "firstLoginId" to firstLoginId,
                "device_id" to Ext.getDeviceId(),
                "msg" to msg
            )
            TKGProxyJava.getInstance().onEvent("Login_CreateTKUserid_Fail", evtMap)
        }
    }

    /**
     * 登陆回调给游戏。
     */
    private fun loginResultCallback(loginUserInfo: LoginUserInfo) {
        // The info is serialised and passed to the String overload, so both paths share one exit
        // to the game.
        val jsonString = GsonUtils.toJson(loginUserInfo)
        loginResultCallback(jsonString)
    }

    /**
     * 登陆回调给游戏。
     */
    private fun loginResultCallback(result: String?) {
        // A null result becomes a code -1 LoginUserInfo with the message "result is null", so the
        // game always gets a JSON string.
        U8SDK.getInstance().onLoginResult(
            result ?: GsonUtils.toJson(
                LoginUserInfo(
                    -1, "result is null", 0, "", "", "", "", "", ""
                )
            )
        )
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun _deleteAccount() {
        TKGProxyJava.getInstance().onEvent("Delete_Account_Page")
        // The dialog suspends this coroutine until the user chooses. Results are reported as 0 for
        // deleted, -1 for a failed request and 1 for cancelled.
        GlobalScope.launch {
            // 弹出窗口
            val deleteAccountResult = AuthenticationDialogUtils.showDeleteAccountDialog()
            Log.d(TAG, "deleteAccountResult : $deleteAccountResult")
            if (deleteAccountResult) {
                // 用户点击删除账号
                TKGProxyJava.getInstance().onEvent("Click_Delete_Account")

                try {
                    val r = Server.deleteAccount(Ext.getUserId()) as TKGResponseDeleteAccount
                    // 删除账号成功回调
                    U8SDK.getInstance().onDeleteAccountResult(0, Ext.getUserId())
                    // 退出账号
                    TKGProxyJava.getInstance().logout(null)
                    Log.d(TAG, "删除账号成功")

                    TKGProxyJava.getInstance().onEvent("Delete_Account_Success")
                    AuthenticationDialogUtils.showDeleteAccountResultDialog() // 显示结果弹窗
                    // The process ends once the result dialog returns, so the success event has to
                    // be sent before this point.
                    exitProcess(0) // 退出APP

                } catch (e: Exception) {
                    // Any exception, not just a TKGHTTPError, is reported as -1 with the exception
                    // message.
                    Log.d(TAG, "删除账号失败:${e.message}")
                    U8SDK.getInstance().onDeleteAccountResult(-1, e.message)
                    TKGProxyJava.getInstance().onEvent("Delete_Account_Fail", "error_msg", e.localizedMessage)
                }
            } else {
                // 用户取消删除账号
                Log.d(TAG, "用户取消删除账号")
                U8SDK.getInstance().onDeleteAccountResult(1, "")
                TKGProxyJava.getInstance().onEvent("Cancel_Delete_Account")
            }
        }
    }

    fun login(loginType: Int) {
        // The start event is launched asynchronously, so it may be sent after Login_Enter.
        GlobalScope.launch { newUserLoginStart("$loginType") }
        val typeStr = when (loginType) {
            0 -> {
                "Geust"
            }

            2 -> {
                "Google"
            }

            3 -> {
                "Facebook"
            }

            else -> {
                ""
            }
        }
        TKGProxyJava.getInstance().onEvent("Login_Enter", "Login", typeStr)
        // The root package has no channel login. Results are built locally and fed back as code 4,
        // so they follow the same server path as channel logins.
        if (U8SDK.getInstance().isRootPackage()) {
            when (loginType) {
                0 -> {
                    // The guest id arrives on a background coroutine, so the code 4 result is
                    // posted from that thread.
                    loginFromGuest {
                        U8SDK.getInstance().onResult(
                            4, GsonUtils.toJson(
                                LoginUserInfo(
                                    0, "游客登陆成功", loginType, it, ""
                                )
                            )
                        )
                    }
                }

                2 -> {
                    // The Google id comes from the test file and is an empty string if the file is
                    // missing. Any loginType other than 0, 2 or 3 posts no result in this branch.
                    U8SDK.getInstance().onResult(
                        4, GsonUtils.toJson(
                            LoginUserInfo(
                                0, "游客登陆成功", loginType, readGoogleUserId(), ""
                            )
                        )
                    )
                }

                3 -> {
                    U8SDK.getInstance().onResult(
                        4, GsonUtils.toJson(
                            LoginUserInfo(
                                0, "游客登陆成功", loginType, readFacebookUserId(), ""
                            )
                        )
                    )
                }
            }
        } else {
            // The channel receives the type as a string and reports back through U8SDK, which in
            // turn reaches onResult.
            U8User.getInstance().login(loginType.toString())
        }
    }

    fun logout() {
        // The channel is used only outside the root package and only when it declares logout
        // support; otherwise code 8 runs the local logout branch in onResult.
        if (!U8SDK.getInstance().isRootPackage() && U8User.getInstance().isSupport("logout")) {
            Log.d(TAG, "[logout] 走渠道退出账号功能 ")
            U8User.getInstance().logout()
        } else {
            Log.d(TAG, "[logout] 走母包退出账号功能 ")
            U8SDK.getInstance().onResult(8, "")
        }
    }

    fun deleteAccount() {
        // The same rule as logout, but the local path shows a confirmation dialog and calls the
        // server.
        if (!U8SDK.getInstance().isRootPackage() && U8User.getInstance().isSupport("deleteAccount")) {
            Log.d(TAG, "deleteAccount: 走渠道删除功能")
            U8User.getInstance().deleteAccount()
        } else {
            Log.d(TAG, "deleteAccount: 走母包删除功能")
            _deleteAccount()
        }
    }

    /**
     * 包中支持的登陆渠道.
     */
    fun availableLoginChannelList(): IntArray {
        val tempArrayList = arrayListOf<Int>()
        // Guest (0) is always offered in the root package, while 2 and 3 need a non-empty test
        // file. For example, if only google.txt has content, the result is [0, 2].
        if (U8SDK.getInstance().isRootPackage()) {
            // 母包登陆
            tempArrayList.add(0)
            if (existsGoogle()) {
                tempArrayList.add(2)
            }
            if (existsFacebook()) {
                tempArrayList.add(3)
            }
        } else {
            // 渠道登陆
            val availableLoginChannelListIntArr = U8User.getInstance().availableLoginChannelList()
            availableLoginChannelListIntArr.forEach {
                tempArrayList.add(it)
            }
        }

        return tempArrayList.toIntArray()
    }

    /**
     * 绑定三方账号
     * @param isForce 是否强制绑定 0：否；1：是
     */
    private fun _bindAccount(bindType: Int, isForce: Int, userId: String) {
        Log.d(TAG, "[bindAccount] bindType:$bindType\tisForce:$isForce\tuserId:$userId")

        val map = linkedMapOf<String, String>()
        map["loginType"] = "${Ext.getUserType()}"
        map["bindType"] = "$bindType"
        map["isForce"] = "$isForce"
        map["userId"] = "${Ext.getUserId()}"
        map["bindUserId"] = "$userId"
        TKGProxyJava.getInstance().onEvent("Click_Bind", map)

        // A forced bind replays the cached attempt regardless of package type. The saved userId
        // becomes the initiating account in proxyLoginSuccessToBind.
        if (isForce == 1) {// 确认强制合并，使用缓存的绑定信息
            Ext.saveBindUserId(userId)
            val bindLoginUserInfo = Ext.getBindLoginUserInfo()
            Log.d(TAG, "[bindAccount] bindLoginUserInfo:$bindLoginUserInfo")
            if (bindLoginUserInfo != null) {
                bindLoginUserInfo.isForce = 1
            } else {
                val loginUserInfo = LoginUserInfo(
                    -1,
                    "cache login info is null",
                    bindType,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    1,
                    isForce,
                    arrayListOf()
                )
                // With no cached attempt there is nothing to replay, so a code -1 result is sent
                // instead of a bind.
                U8SDK.getInstance().onResult(10001, GsonUtils.toJson(loginUserInfo))
                return
            }
            // The cached info was saved by a bind attempt, so it still has isBind set. With
            // isForce now 1, the code 4 result routes back into proxyLoginSuccessToBind as a
            // forced bind.
            U8SDK.getInstance().onResult(4, GsonUtils.toJson(bindLoginUserInfo))
        } else if (U8SDK.getInstance().isRootPackage()) {
            // 母包 走登陆
            val uid = when (bindType) {
                2 -> readGoogleUserId()
                3 -> readFacebookUserId()
                else -> ""
            }
            val loginUserInfo = LoginUserInfo(
                0, "游客登陆成功", bindType, uid, ""
            )
            // Setting isBind makes channelLoginOrBindSuccess send this result to the bind call
            // instead of login.
            loginUserInfo.isBind = 1 // 绑定
            loginUserInfo.isForce = isForce
            U8SDK.getInstance().onResult(4, GsonUtils.toJson(loginUserInfo))
        } else {
            // 渠道
            U8User.getInstance().bindAccount(bindType, isForce, userId)
        }
    }

    /**
     * 绑定三方账号
     * @param isForce 是否强制绑定 0：否；1：是
     */
    fun bindAccount(bindType: Int, isForce: Int, userId: String) {
        // If the channel does not declare bindAccount support, _bindAccount still uses the cache
        // for forced binds and only otherwise falls back to the channel.
        if (!U8SDK.getInstance().isRootPackage() && U8User.getInstance().isSupport("bindAccount")) {
            Log.d(TAG, "[bindAccount] : 走渠道 绑定功能")
            U8User.getInstance().bindAccount(bindType, isForce, userId)
        } else {
            _bindAccount(bindType, isForce, userId)
        }
    }

    /**
     * 保存云存档
     */
    fun saveCloudArchiving(content: String) {
        // The stored user id and token are sent with the content. The game receives 100 with the
        // content on success, or 101 with the error message.
        GlobalScope.launch {
            try {
                Server.saveCloudArchiving(Ext.getUserId(), Ext.getToken(), content)
                TKGCallbackManager.getInstance().callbackTKG(100, content)
            } catch (e: Exception) {
                TKGCallbackManager.getInstance().callbackTKG(101, e.message ?: "save cloud fail.")
            }
        }
    }

    /**
     * 获取云存档
     */
    fun detailCloudArchiving() {
        GlobalScope.launch {

            try {
                // The game receives 102 with the stored archive content, or 103 with the error
                // message.
                val r = Server.detailCloudArchiving(
                    Ext.getUserId(), Ext.getToken()
                ) as TKGResponseDetailProgress
                TKGCallbackManager.getInstance().callbackTKG(102, r.content)
            } catch (e: Exception) {
                TKGCallbackManager.getInstance().callbackTKG(103, e.message ?: "detail cloud fail.")
            }

        }
    }

    fun existsGoogle(): Boolean {
        // Returns true only when the file exists and its text is non-empty, so an empty google.txt
        // does not offer Google login.
        return if (FileUtils.isFileExists(testGoogleUserIdPath)) {
            return readGoogleUserId().isNotEmpty() // 存在并且不为空，则返回true
        } else {
            false
        }
    }

    fun existsFacebook(): Boolean {
        return if (FileUtils.isFileExists(testFacebookUserIdPath)) {
            return readFacebookUserId().isNotEmpty() // 存在并且不为空，则返回true
        } else {
            false
        }
    }

    fun readGoogleUserId(): String {
        // The whole file is returned as read, so a trailing newline becomes part of the id.
        return if (!testGoogleUserIdPath.exists()) "" else testGoogleUserIdPath.readText()
    }

    fun setGoogleUserId(content: String) {
        // This creates or overwrites the file and throws if it cannot be written.
        testGoogleUserIdPath.writeText(content)
    }

    fun readFacebookUserId(): String {
        // The whole file is returned as read, so a trailing newline becomes part of the id.
        return if (!testFacebookUserIdPath.exists()) "" else testFacebookUserIdPath.readText()
    }

    fun setFacebookUserId(content: String) {
        // This creates or overwrites the file and throws if it cannot be written.
        testFacebookUserIdPath.writeText(content)
    }

}
