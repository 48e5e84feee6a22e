/*
 * Receives U8 SDK events and turns them into calls on the callbacks stored in
 * TKGCallbackManager.instance, with some setup work along the way. onResult posts each event to
 * the main thread, hands the code to callbackTKG, then branches on specific codes. These cover
 * account deletion and binding, the user-agreement step that starts device-ID lookup, the ad SDK
 * and timing, remote-config readiness, and organic or non-organic user source, which is saved to
 * MMKV before listeners hear of it. onLoginResult and onLogout forward straight to the login
 * callbacks on the calling thread. The remaining overrides take no action.
 */
package com.norvira.tkg

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.github.gzuliyujiang.oaid.IGetter
import com.tencent.mmkv.MMKV
import com.norvira.tkg.analytics.TKGAnalytics
import com.norvira.tkg.analytics.TestGroup
import com.norvira.tkg.analytics.TrackingInitTiming
import com.norvira.tkg.autoad.AutoInterAd
import com.norvira.tkg.bean.*
import com.norvira.tkg.util.CampaignNamePaser
import com.u8.sdk.ProductQueryResult
import com.u8.sdk.U8Order
import com.u8.sdk.U8SDK
import com.u8.sdk.base.IU8SDKListener
import com.u8.sdk.log.Log
import com.u8.sdk.plugin.U8RemoteConfig
import com.u8.sdk.verify.URealNameInfo
import com.u8.sdk.verify.UToken
import org.json.JSONObject

class TKGU8SDKListener : IU8SDKListener {

    override fun onSinglePayResult(code: Int, order: U8Order?) {
    }

    override fun onResult(code: Int, msg: String?) {

        // Everything below runs later on the main thread, so callbacks fired from onResult see
        // main-thread context regardless of which thread the SDK reported on.
        U8SDK.getInstance().runOnMainThread {
            Log.d("TKGU8SDKListener u8回调 code:${code} ,msg:${msg}")
            // Runs for every code before the switch, so a code can reach both the general callback
            // and one of the specific branches below.
            TKGCallbackManager.instance.callbackTKG(code,msg)
            when(code){
                // Code 27 reports the real-name init timing; the 2000 ms timer under 6000 reports
                // the game-open timing instead.
                27 ->
                     TKGAnalytics.setInitOnTime(TrackingInitTiming.TIMING_FINISH_REALNAME)
                // msg is read as JSON with "userId" and "code" keys, and the inner code hides the
                // outer one. For example {"userId":"u1","code":0} calls onDeleteAccount(0, "u1").
                // A null or empty msg reports DELETE_ACCOUNT_FAILED with "fail.".
                10000->{
                    Log.d("callback to unity [delete_account]$msg")
                    if(!msg.isNullOrEmpty()){
                        val jsonObj = JSONObject(msg)
                        val userId = jsonObj.getString("userId")
                        val code= jsonObj.getInt("code")
                        TKGCallbackManager.instance.mTKGDeleteAccountCallback?.onDeleteAccount(code, userId)
                    }else{
                        TKGCallbackManager.instance.mTKGDeleteAccountCallback?.onDeleteAccount(DELETE_ACCOUNT_FAILED, "fail." )
                    }
                }
                // userIds are joined with commas, e.g. ["a","b"] becomes "a,b". Any exception in
                // parsing or the callback leads to BIND_CODE_FAILED with the exception text (or
                // ""), login type -1 and empty strings.
                10001->{
                    Log.d("callback to unity [bind_result]$msg")
                    try {
                        val info =
                            GsonUtils.fromJson(msg, LoginUserInfo::class.java)
                        TKGCallbackManager.instance.mTKGBindAccountCallback?.onBindAccount(
                            info.getCode(),
                            info.getMsg(),
                            info.getLoginType(),
                            info.getUserId(),
                            info.getToken(),
                            info.getEmail(),
                            info.getDisplayName(),
                            info.getPhotoUrl(),
                            info.getUserIds().joinToString(",")
                        )
                    } catch (e: Exception) {
                        TKGCallbackManager.instance.mTKGBindAccountCallback
                            ?.onBindAccount(BIND_CODE_FAILED, e.message ?: "", -1, "", "", "", "", "" , "")
                    }
                }
                U8SDK.CODE_USER_AGREE -> {

                    // The flag is set before the setup work, so a repeated agree event skips
                    // device-ID registration, ad SDK start and timer setup.
                    if(!TKGProxy.mIsAgree) {
                        TKGProxy.mIsAgree = true
                        DeviceIdentifier.register(U8SDK.getInstance().application)
                        // Both OAID callbacks are empty, so the result is not used here.
                        DeviceID.getOAID(U8SDK.getInstance().application, object : IGetter{
                            override fun onOAIDGetComplete(result: String?) {
                            }

                            override fun onOAIDGetError(error: java.lang.Exception?) {
                            }
                        })
                        TKGProxy.initAdSDK()
                        TrackingInitTiming.initTimer()
                        // Reports the open-game timing 2000 ms after agreement. The start time on
                        // the next line is recorded right after scheduling, before the delayed
                        // report runs.
                        U8SDK.getInstance().runOnMainThreadDelayed(Runnable {
                            TKGAnalytics.setInitOnTime(TrackingInitTiming.TIMING_OPEN_GAME)
                        },2000)
                        TrackingInitTiming.initStartTime = System.currentTimeMillis()
                    }

                }
                // Reads the online-init timeout from remote config (15 when absent) and marks the
                // init as successful. It then syncs the function switches, fetches the test group
                // and starts auto interstitials. Log output follows TKG_ENABLE_LOG, which is off
                // by default.
                990001 -> {
                    TrackingInitTiming.mTimeOut =
                        U8RemoteConfig.getInstance().getInt("Initialization_Online_Timeout", 15)
                    GameFunctionSwitch.setFirebaseInitedSucc(true)
                    GameFunctionSwitch.syncDealSwitch()
                    TestGroup.getTestGroup()
                    AutoInterAd.runAutoAd()
                    LogUtils.getConfig().setLogSwitch(U8RemoteConfig.getInstance().getBool("TKG_ENABLE_LOG", false))
                }
                990002 -> GameFunctionSwitch.setFirebaseInitedSucc(false)
                // Marks the user as not organic and stores msg as the source. "" + msg turns a
                // null msg into the string "null" for both listeners. Switch syncing follows the
                // stored values.
                990003 -> {
                    MMKV.defaultMMKV().putBoolean("isUserOrganic", false)
                    MMKV.defaultMMKV().putString("UserSource", msg)
                    TKGCallbackManager.instance.mUserSourceCallback?.onResult(false, "" + msg)
                    TKGCallbackManager.instance.mUserSourceCallbackWithType?.onResult(false, "" + msg, CampaignNamePaser.getCNTypeByLocal())
                    GameFunctionSwitch.setTenjinCallback(true)
                    GameFunctionSwitch.syncDealSwitch()
                }
                // Same as the previous branch but with the organic flag set to true.
                990004 -> {
                    MMKV.defaultMMKV().putBoolean("isUserOrganic", true)
                    MMKV.defaultMMKV().putString("UserSource",msg)
                    TKGCallbackManager.instance.mUserSourceCallback?.onResult(true, "" + msg)
                    TKGCallbackManager.instance.mUserSourceCallbackWithType?.onResult(true, "" + msg, CampaignNamePaser.getCNTypeByLocal())
                    GameFunctionSwitch.setTenjinCallback(true)
                    GameFunctionSwitch.syncDealSwitch()
                }

            }
        }
    }

    /**
     * Not posted to the main thread, unlike onResult.
     */
    override fun onLogout() {
        Log.d("callback to unity [onLogout]")
        TKGCallbackManager.instance.mTKGLogoutCallback?.onLogout()
    }

    /**
     * Only cancel, failure and success codes reach the login callback; any other code is ignored.
     * Cancel and failure pass empty strings for every user field. Any exception ends the method
     * without a callback.
     */
    override fun onLoginResult(data: String?) {
        try {
            Log.d("callback to unity [onLoginResult]", "info: $data")
            val info: LoginUserInfo? =
                GsonUtils.fromJson(data, LoginUserInfo::class.java)
            info?.let {
                when (it.getCode()) {
                    LOGIN_CODE_CANCEL -> {
                        TKGCallbackManager.instance.mTKGLoginCallback?.onLoginResult(
                            it.getCode(), it.getMsg(), it.getLoginType(), "", "", "", "", ""
                        )
                    }
                    LOGIN_CODE_FAILED -> {
                        TKGCallbackManager.instance.mTKGLoginCallback?.onLoginResult(
                            it.getCode(), it.getMsg(), it.getLoginType(), "", "", "", "", ""
                        )
                    }
                    LOGIN_CODE_SUCC -> {
                        TKGCallbackManager.instance.mTKGLoginCallback?.onLoginResult(
                            it.getCode(),
                            it.getMsg(),
                            it.getLoginType(),
                            it.getUserId(),
                            it.getToken(),
                            it.getEmail(),
                            it.getDisplayName(),
                            it.getPhotoUrl()
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.toString()
        }
    }

    /**
     * Auth, product query, account switch and real-name events are received but produce no action.
     */
    override fun onAuthResult(authResult: UToken?) {
    }

    override fun onProductQueryResult(result: MutableList<ProductQueryResult>?) {
    }

    override fun onSwitchAccount() {
    }

    override fun onSwitchAccount(data: String?) {
    }

    override fun onRealNameResult(realNameInfo: URealNameInfo?) {
    }
}
