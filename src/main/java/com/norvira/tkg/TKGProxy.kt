/*
 * Gives the game a single static entry point for ads, analytics events, remote config, login,
 * purchases and small UI helpers, mostly by forwarding to the U8 singletons, LoadAd/LoadAdEx,
 * TKGAnalytics and TKGUserManager. The expected order is registerCallback first, so the ad-init
 * listener exists, then init. init stores the game's proxy callback, starts analytics and login,
 * and on the Google Play channel starts the ad SDK; a successful ad init then runs loadAds. Game
 * callbacks are kept on TKGCallbackManager by the set*Callback and login methods, and later
 * results are delivered from there. Shared state lives in this object's vars (init guards, native
 * type, retry counter, device ID, last order ID) and in MMKV keys.
 */
package com.norvira.tkg

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.game.x6.sdk.bx.IAdInitListener
import com.game.x6.sdk.bx.IECPMListener
import com.game.x6.sdk.plugin.U8BX
import com.norvira.tkg.adlisenter.BannerAdLisener
import com.norvira.tkg.analytics.TKGAnalytics
import com.norvira.tkg.autoad.AutoInterAd
import com.norvira.tkg.autoad.NormalInterstitialTask
import com.norvira.tkg.bean.LOGIN_STATUS_NO_CACHE
import com.norvira.tkg.config.LOGIN_TYPE_AUTO
import com.norvira.tkg.crosspromo.CrossPromotion
import com.norvira.tkg.crosspromo.MoreGameIconUtil
import com.norvira.tkg.fbcase.PopBeforeADConfig
import com.norvira.tkg.idal.GameFunctionSwitchCallback
import com.norvira.tkg.idal.IAdsRevenueCallback
import com.norvira.tkg.idal.ISecondPurchaseCallback
import com.norvira.tkg.idal.ITKGAdCallback
import com.norvira.tkg.idal.ITKGLoginCallback
import com.norvira.tkg.idal.ITKGProxyCallback
import com.norvira.tkg.idal.ITKGRewardADCallback
import com.norvira.tkg.idal.TKGCalllback
import com.norvira.tkg.idal.UserSourceCallback
import com.norvira.tkg.idal.UserSourceCallbackWithType
import com.norvira.tkg.paymentdata.IAPReport
import com.norvira.tkg.tktrackserver.ReportEvent2Server
import com.norvira.tkg.user.Ext
import com.norvira.tkg.user.TKGUserManager
import com.norvira.tkg.util.CampaignNamePaser
import com.norvira.tkg.util.DeviceUtil
import com.norvira.tkg.util.DialogUtils
import com.norvira.tkg.util.TKSPUtils
import com.norvira.tkg.util.ToastUtil
import com.norvira.tkg.util.UIThread
import com.norvira.tkg.util.VibratorUtil
import com.u8.sdk.PluginsInfo
import com.u8.sdk.U8ActivityStackManager
import com.u8.sdk.U8SDK
import com.u8.sdk.log.Log
import com.u8.sdk.plugin.U8LocalPush
import com.u8.sdk.plugin.U8RemoteConfig
import com.u8.sdk.plugin.U8Review
import com.u8.sdk.plugin.U8Share
import com.u8.sdk.plugin.U8User
import com.u8.sdk.utils.Reflector
import com.u8.sdk.utils.ResourceHelper
import com.tencent.mmkv.MMKV

/**
 * A Kotlin object, so every var below is one process-wide copy shared by Unity-thread, main-thread
 * and callback code alike.
 */
object TKGProxy {
    private const val TAG = "TKGProxy"
    const val TAG1 = TAG

    //是否已确定原生广告类型
    private var isGetNativeTypeOnline = false

    /**
     * Native广告样式
     */
    private var mNativeType = NATIVE_TYPE_RENDER

    //模板原生
    private const val NATIVE_TYPE_TEMPLATE = 0

    //自渲染原生
    private const val NATIVE_TYPE_RENDER = 1

    /**
     * Default for the Mode_Switch lookup in isReviewMode; only the exact string "Review" turns
     * review mode on, so this default keeps it off.
     */
    const val DEF_Mode_Switch = "Online"

    /**
     * Once loadAds sets this, later loadAds calls return at once; nothing in this object clears
     * it, so the initial three-way load runs at most once per process.
     */
    var isInitLoadAd = false

    /**
     * Set by the first init call; later init calls still refresh the device ID but return before
     * any other setup.
     */
    var mInitState: Boolean = false

    /**
     * Gate for loadAds: while false and the package is not the root package, loadAds keeps
     * rescheduling itself every 5 s.
     */
    var mIsAgree: Boolean = false

    /**
     * Incremented by onInitFailed before each retry of U8BX.init and compared with reTryInitADMax,
     * so with a max of 3 the SDK is initialised at most four times (the first attempt plus three
     * retries).
     */
    var reTryInitAD = 0

    /**
     * Filled asynchronously by init: the GAID if it can be read, otherwise the OAID, otherwise an
     * empty string.
     */
    var GAID: String = "";

    var mMainActivityResume: Boolean = true;

    var reTryInitADMax: Int = 3;

    /**
     * IAP
     */
    var mIAPMMKV: MMKV? = MMKV.mmkvWithID("IAPKV", MMKV.MULTI_PROCESS_MODE)

    enum class IAPClientFailReasonType {
        None,
        NotInit,
        PurchaseFailed,
        Deferred,
    }

    /**
     * 注册回调
     */
    fun registerCallback() {
        Log.d("ECPM->registerCallback: 注册回调")
        // Each hook is a new instance set on the U8 singletons. Repeating this call installs fresh
        // listeners in place of the earlier ones wherever the API is a setter.
        U8SDK.getInstance().setActivityCallback(TKGActivityCallback())
        U8SDK.getInstance().addApplicationListener(TKGApplicationListener())
        U8SDK.getInstance().setSDKListener(TKGU8SDKListener())
        U8BX.getInstance().setEcpmListener(TKGECPMListenerJava())
        U8RemoteConfig.getInstance().setU8RemoteConfigFilter(U8RemoteConfigFilter())
        U8RemoteConfig.getInstance().setU8RemoteConfigListener(U8RemoteConfigListenerJava())

        // This listener is what starts ad loading after the ad SDK comes up, so it has to be in
        // place before U8BX.init() runs from initAdSDK.
        U8BX.getInstance().setInitListener(object : IAdInitListener {

            override fun onInitSuccess() {
                Log.d(
                    TAG,
                    "IAdInitListener.onInitSuccess()-->广告初始化完成,加载插屏&激励视频"
                )

                // loadAds may defer itself until the user agrees, and it does nothing if it has
                // already run.
                loadAds()

                // Remove-ads is checked only here, at init time. The auto-interstitial is then
                // scheduled 5000 ms later on the main thread, and a purchase made during those 5 s
                // does not cancel the scheduled run.
                if (!U8BX.getInstance().isPurchasedRemoveAds) {
                    U8SDK.getInstance().runOnMainThreadDelayed({
                        AutoInterAd.runAutoAd()
                    }, 5000)
                }
            }

            override fun onInitFailed(errMsg: String?) {
                // Worked trace with max 3: failures arrive with the counter at 0, 1 and 2, it
                // becomes 1, 2 and 3 and init is retried each time; a fourth failure sees 3 < 3 as
                // false and gives up.
                if (reTryInitAD < reTryInitADMax) {
                    ++reTryInitAD
                    U8BX.getInstance().init()
                }
            }
        })
    }

    fun addTKGECPMListener(ecpmListener: IECPMListener) {
        // Child ECPM listeners collect in a list on TKGCallbackManager; remove must be given the
        // same instance that was added.
        TKGCallbackManager.getInstance().mChildIECPMListeners
            .add(ecpmListener)
    }

    fun removeTKGECPMListener(ecpmListener: IECPMListener) {
        TKGCallbackManager.getInstance()
            .mChildIECPMListeners.remove(ecpmListener)
    }

    fun loadAds() {
        // Polls without a limit: if agreement arrives 12 s after the first call, the load happens
        // on the third retry, at about 15 s. Root packages skip the agreement wait entirely.
        if (!mIsAgree && !U8SDK.getInstance().isRootPackage) {
            U8SDK.getInstance().runOnMainThreadDelayed({
                loadAds()
            }, 5000)
            return
        }

        // Checked only after agreement, so a deferred call that wakes up after another call has
        // already loaded simply returns.
        if (isInitLoadAd) {
            return
        }

        isInitLoadAd = true
        //加载插屏
        loadInterstitialAD()
        //加载激励视频
        loadRewardAD()
        //加载原生
        loadNative(2)
    }

    fun initAdSDK() {
        //load device id
        if (Reflector.hasClass("com.bun.miitmdid.core.MdidSdkHelper")) {
            DeviceUtil.getOaid()
        }

        U8BX.getInstance().init()
    }

    /**
     * 初始化
     */
    fun init(initCallback: ITKGProxyCallback) {
        //load device id
        DeviceUtil.getGAID(U8SDK.getInstance().application, object : DeviceUtil.IGetterDeviceId {
            override fun onDeviceIDGetComplete(deviceId: String) {
                GAID = deviceId
                Log.d("Device id(GAID): $GAID")
            }

            override fun onDeviceIDGetError(error: Exception) {
                //GAID获取失败，尝试获取OAID
                DeviceUtil.getOaid(object : DeviceUtil.IGetterDeviceId {
                    override fun onDeviceIDGetComplete(deviceId: String) {
                        GAID = deviceId
                        Log.d("Device id(OAID): $GAID")
                    }

                    override fun onDeviceIDGetError(error: Exception) {
                        GAID = "";
                        Log.d("Device id(GAID/OAID): Not Found")
                    }
                })
            }
        })
        // A repeat init returns here, and its initCallback is dropped: the first caller's callback
        // stays registered.
        if (mInitState) {
            Log.d(TAG, "init()-->mInitState :$mInitState")
            return
        }
        mInitState = true
        Log.d(TAG, "init()-->$initCallback")
        // The callback must be stored before onInitSuccess is invoked through the manager below,
        // otherwise the safe call would find null.
        TKGCallbackManager.getInstance().mTKGProxyCallback = initCallback

        //开始定时数据上报
        TKGAnalytics.startTimeTask()

        LoadAd.loadVideoAdShowTimes()

        TKGAnalytics.initAnalytics()
        // Sends next_day_login whenever the U8 flag is set at init time; since init proceeds past
        // the guard only once, this happens at most once per process.
        if (U8SDK.getInstance().isMorrowLogin) { //昨天就登陆了 记录次日登录事件
            onEvent("next_day_login")
        }

        // The game hears onInitSuccess synchronously here, before login, remote rule data and the
        // ad SDK have started, so ads are not yet ready at this point.
        TKGCallbackManager.getInstance().mTKGProxyCallback?.onInitSuccess()

        TKGUserManager // first use runs its init, which registers it for the results (4, 8) the login below can send
        U8User.getInstance().login()

        //监听配置
        U8RemoteConfig.getInstance()
            .setU8RemoteConfigListener(U8RemoteConfigListenerJava())

        InterAdRules.getRemoteData()

        Log.d("TKG_DEBUG_LOG", "Invoke SDK init() success")

        //google channel init sdk
        if (U8SDK.getInstance().isGooglePlayChannel) {
            initAdSDK()
        }

        // Because of the init guard, Cold_Open is reported once per process.
        onEvent("Cold_Open")
        IAPReport.loadCacheIapData()
    }


    /**
     * 设置SDK回调
     * @param tkgcallback    回调
     */
    fun setTkgCallback(tkgcallback: TKGCalllback) {
        TKGCallbackManager.getInstance().mTKGCalllback = tkgcallback
        // Each call schedules one more delayed test result, code 900001, 10000 ms later through
        // callbackTKG, so the game can confirm that its callback is wired.
        UIThread.runOnUiThreadDelayed({
            TKGCallbackManager.getInstance().callbackTKG(
                900001,
                "测试回调code(900001),设置TKGCalllback,10s后收到此值,说明已正确设置回调"
            )
        }, 10000)
    }

    /**
     * 获取用户来源
     */
    fun getUserSource(callback: UserSourceCallback) {
        // The callback is stored in every case. If the isUserOrganic key is already cached, it is
        // answered right away; otherwise it waits in TKGCallbackManager for a later result.
        TKGCallbackManager.getInstance().mUserSourceCallback = callback

        Log.d(TAG, "getUserSource(callback: UserSourceCallback)已设置 $callback")
        //已经获取过了,直接回调
        if (MMKV.defaultMMKV().containsKey("isUserOrganic")) {
            val isOrganic = MMKV.defaultMMKV().getBoolean("isUserOrganic", true)
            val userSource = MMKV.defaultMMKV().getString("UserSource", "")
            Log.d(TAG, "已获取到用户来源数据,直接返回,结果:$isOrganic")
            // The "" + concatenation turns the nullable string into a String; a null would arrive
            // as the text null, and an absent UserSource arrives as the empty default.
            TKGCallbackManager.getInstance().mUserSourceCallback
                ?.onResult(isOrganic, "" + userSource)
        } else {
            Log.d(TAG, "用户来源数据还未获取到,等待回调...")
        }
    }

    fun getUserSourceWithType(callback: UserSourceCallbackWithType) {
        // Kept in a separate field from getUserSource's callback, so a game may register both.
        // This variant also passes the campaign-name type that CampaignNamePaser works out
        // locally.
        TKGCallbackManager.getInstance().mUserSourceCallbackWithType = callback
        Log.d(TAG, "getUserSource(callback: UserSourceCallback)已设置 $callback")
        //已经获取过了,直接回调
        if (MMKV.defaultMMKV().containsKey("isUserOrganic")) {
            val isOrganic = MMKV.defaultMMKV().getBoolean("isUserOrganic", true)
            val userSource = MMKV.defaultMMKV().getString("UserSource", "")
            Log.d(TAG, "已获取到用户来源数据,直接返回,结果:$isOrganic")
            TKGCallbackManager.getInstance().mUserSourceCallbackWithType
                ?.onResult(isOrganic, "" + userSource, CampaignNamePaser.getCNTypeByLocal())
        } else {
            Log.d(TAG, "用户来源数据还未获取到,等待回调...")
        }
    }

    /**
     * 设置GameFunctionSwitch监听
     */
    fun setGameSwitchListener(
        gameFunctionSwitchKeyList: MutableList<String>?,
        gameFunctionSwitchCallback: GameFunctionSwitchCallback?
    ) {
        // The callback is stored before dealSwitch runs, so any result produced during dealSwitch
        // can already reach it.
        TKGCallbackManager.getInstance()
            .mGameFunctionSwitchCallback = gameFunctionSwitchCallback
        GameFunctionSwitch.dealSwitch(gameFunctionSwitchKeyList)
    }

    /**
     * 设置插屏回调
     * @param callback
     */
    fun setInterstitalAdCallback(callback: ITKGAdCallback) {
        Log.d(TAG, "setInterstitalAdCallback()-->$callback")
        // Each set*Callback method replaces the previous one, so only one game callback per ad
        // kind is active at a time.
        TKGCallbackManager.getInstance().mInterstitalAdCallback = callback
    }

    /**
     * 设置激励视频回调
     * @param callback
     */
    fun setRewardAdCallback(callback: ITKGRewardADCallback) {
        Log.d(TAG, "setRewardAdCallback()-->$callback")
        TKGCallbackManager.getInstance().mRewardAdCallback = callback
    }

    /**
     * 设置AD回调
     * @param callback
     */
    fun setVideoAdCallback(callback: ITKGAdCallback) {
        Log.d(TAG, "setVideoAdCallback()-->$callback")
        TKGCallbackManager.getInstance().mVideAdCallback = callback
    }

    /**
     * 设置Banner回调
     * @param callback
     */
    fun setBannerAdCallback(callback: ITKGAdCallback) {
        Log.d(TAG, "setBannerAdCallback()-->$callback")
        TKGCallbackManager.getInstance().mBannerAdCallback = callback
    }

    /**
     * 设置原生回调
     * @param callback
     */
    fun setNativeAdCallback(callback: ITKGAdCallback) {
        Log.d(TAG, "setNativeAdCallback()-->$callback")
        TKGCallbackManager.getInstance().mNativeAdCallback = callback
    }

    /**
     * 设置原生模板回调
     * @param callback
     */
    fun setTemplateNativeCallback(callback: ITKGAdCallback) {
        Log.d(TAG, "setTemplateNativeCallback()-->$callback")
        TKGCallbackManager.getInstance().mTemplateNativeAdCallback = callback
    }

    /**
     * 设置原生渲染回调
     * @param callback
     */
    fun setRenderNativeCallback(callback: ITKGAdCallback) {
        Log.d(TAG, "setRenderNativeCallback()-->$callback")
        TKGCallbackManager.getInstance().mRenderNativeAdCallback = callback
    }

    fun loadInterstitialAD() {
        // Interstitial loading is skipped entirely after remove-ads is purchased.
        if (U8BX.getInstance().isPurchasedRemoveAds) {
            return
        }
        Log.d(TAG, "--->  loadInterstitialAD()")
        LoadAd.loadInterstitialAD()
    }

    /**
     * 是否有插屏
     *
     * @return
     */
    fun isInterstitialAdReady(): Boolean {
        if (U8BX.getInstance().isPurchasedRemoveAds) {
            return false
        }
        // A negative answer has a side effect: it also requests a new interstitial load, so
        // polling this method keeps loading requests going.
        val isReady = U8BX.getInstance().isPopupAdReady

        Log.d(TAG, "isInterstitialAdReady() return:$isReady")
        Log.d("TKG_DEBUG_LOG", "Invoke isInterstitialAdReady() return:$isReady")

        if (!isReady) {
            LoadAd.loadInterstitialAD()
        }
        return isReady
    }

    /**
     * 显示插屏
     */
    fun showInterstitialAd() {
        Log.d(TAG, "showInterstitialAd()")
        // The default overload passes an empty position and type 1 through the full review,
        // purchase and rule checks.
        showInterstitialAd("", 1)
    }

    /**
     * 显示插屏
     */
    fun showInterstitialAd(position: String, type: Int) {
        // The checks run in a fixed order: review mode fails with 59, then remove-ads with 57.
        // Code 59 is also what showInter reports when a rule blocks the ad, so the code alone does
        // not tell these two cases apart.
        if (isReviewMode) {
            Log.d(TAG, "showInterstitialAd()-->isReviewMode")
            TKGCallbackManager.getInstance().mInterstitalAdCallback
                ?.onShowFail(59, "review mode")
            return
        }

        if (U8BX.getInstance().isPurchasedRemoveAds) {
            TKGCallbackManager
                .getInstance()
                .mInterstitalAdCallback
                ?.onShowFail(57, "user is purchased remove ads,no ad")
            return
        }

        // A type of -101 only suppresses the Iv_Position event; the rule checks in showInter still
        // use the type.
        if (type != -101) {
            onEvent("Iv_Position", mapOf("AD" to position))
        }


        UIThread.runOnUnityUiThread {
            // PopBeforeADConfig decides the path: showAd runs the real interstitial flow, and
            // showReward skips the ad and reports it to the game as shown and closed.
            PopBeforeADConfig.get().showAD(
                object : PopBeforeADConfig.ShowAdListener {

                    override fun showAd() {
                        showInter(position, type)
                    }

                    override fun showReward() {
                        // For the "auto" position the game receives no onShow/onClosed here, the
                        // same way showInter keeps failures from auto calls silent.
                        if ("auto" == position) {
                            Log.d(
                                TAG,
                                "自动插屏,不给游戏回调onShow()"
                            )
                            Log.d(
                                TAG,
                                "自动插屏,不给游戏回调onClosed()"
                            )
                        } else {
                            TKGCallbackManager.getInstance()
                                .mInterstitalAdCallback?.onShow()
                            TKGCallbackManager.getInstance()
                                .mInterstitalAdCallback?.onClosed()
                        }
                    }
                })
        }
    }


    /**
     * 加载激励视频广告
     *
     */
    fun loadRewardAD() {
        // There is no remove-ads check here, unlike the interstitial path, so rewarded ads still
        // load after the purchase.
        Log.d(TAG, "loadRewardAD()")
        Log.d("TKG_DEBUG_LOG", "loadRewardAD()")
        LoadAd.loadRewardAD()
    }

    /**
     * 激励视频是否就绪
     *
     * @return
     */
    fun isRewardAdReady(): Boolean {
        // When not ready it requests a load as a side effect, so every readiness check doubles as
        // a load trigger.
        val isReady: Boolean = U8BX.getInstance().isRewardVideoReady()
        Log.d(TAG, "isRewardAdReady() return:$isReady")
        Log.d("TKG_DEBUG_LOG", "Invoke isRewardAdReady() return:$isReady")

        if (!isReady) {
            LoadAd.loadRewardAD()
        }

        return isReady
    }

    /**
     * Defaults to false, so the reward-failure tip dialog stays off unless MMKV_SHOW_REWARD_TIPS
     * has been stored as true.
     */
    private fun getShowSDKRewardTips() = MMKV.defaultMMKV().getBoolean("MMKV_SHOW_REWARD_TIPS", false)

    /**
     * 显示激励视频广告
     * @param position 展现点位
     * @param item     展现的道具
     */
    fun showRewardAd(position: String, item: Int = -1) {
        UIThread.runOnUnityUiThread {
            // The click event is logged on the Unity UI thread before readiness is known, so it
            // counts taps, not shows.
            onEvent("Rv_Button_Click", mapOf("AD" to position))
            Log.d(TAG, "showRewardAd() 调用展示激励视频")
            showRewardAdImpl(position, item, false)
        }
    }

    /**
     * 展示激励视频
     */
    internal fun showRewardAdImpl(position: String, item: Int = -1, isSelf: Boolean) {
        Log.d(TAG, "showRewardAd()-->msg:$position item:$item")
        Log.d("TKG_DEBUG_LOG", "Invoke showRewardAd()-->msg:$position item:$item")

        // The position is recorded before the readiness check, so later reward callbacks can read
        // it even when the show ends up on the loading-dialog path.
        LoadAdEx.mShowRewardAdPosition = position

        // The readiness check itself requests a load when the ad is missing. Callers with isSelf
        // true get an immediate failure; the others get a loading dialog built from position and
        // item.
        if (!isRewardAdReady()) {
            if (isSelf) {
                rewardAdNotReady()
            } else {
                val callback = RewardLoadingCallback(position, item)
                showRewardLoadingDialog(callback)
            }
        } else {// 正常的逻辑：激励视频就绪了，直接展示激励视频
            Log.d(TAG, "showRewardAdImpl() 激励视频已准备好,展示激励视频")
            Log.d("TKG_DEBUG_LOG", "Reward AD is ready,show AD")

            // Result 90008 is sent to the U8 SDK before the show call, so listeners see it even if
            // the SDK show then fails.
            U8SDK.getInstance().onResult(90008, "激励视频将要展示")
            U8BX.getInstance().showRewardVideoAd(position, item)
        }
    }

    /**
     * 激励广告没有准备好
     */
    fun rewardAdNotReady() {
        // If the ad became ready since the caller checked, this returns silently: no show and no
        // callback. Otherwise the game gets 58, the optional tip appears, and one more load is
        // requested through TKGProxyJava.
        if (isRewardAdReady()) return
        Log.d(TAG, "showRewardAdImpl() 调用展示激励视频时发现广告没有准备好,弹出提示框")
        TKGCallbackManager.getInstance().mRewardAdCallback
            ?.onShowFail(58, "激励视频广告没有准备好")
        Log.d("TKG_DEBUG_LOG", "Reward AD not ready,callback onShowFail()")
        //弹出提示
        showRewardFailTips()
        Log.d(TAG, "showRewardAdImpl() 调用展示激励视频时发现广告没有准备好,自动load")
        TKGProxyJava.getInstance().loadRewardAD()
    }

    /**
     * 激励视频未准备好时弹窗
     */
    fun showRewardFailTips() {
        if (getShowSDKRewardTips()) {
            // The text is looked up by the resource name string through ResourceHelper and shown
            // with an empty description.
            val tips = ResourceHelper.getString(
                U8SDK.getInstance().context,
                "R.string.tkg_reward_load_fail"
            )
            dialogTips(tips, "")
        }
    }

    /**
     * 显示激励视频广告
     * @param position 展现点位
     * @param item     展现的道具
     */
    fun showRewardAd(
        position: String,
        item: Int,
        map: MutableMap<String, String>
    ) {
        UIThread.runOnUnityUiThread {
            Log.d(TAG, "showRewardAd()-->msg:$position item:$item map: " + printMap(map.toMap()))
            Log.d(
                "TKG_DEBUG_LOG",
                "Invoke showRewardAd()-->msg:$position item:$item map: " + printMap(map.toMap())
            )
            // The caller's map is changed in place, and an existing "AD" entry wins. For example,
            // a call with position "shop" and map {AD=bonus} reports AD=bonus; with an empty map,
            // AD=shop is added.
            if (!map.containsKey("AD")) {
                map["AD"] = position
            }
            onEvent("Rv_Button_Click", map.toMap())
            showRewardAdImpl(position, item, false)
        }
    }

    /**
     * 激励视频广告预加载
     */
    @kotlin.Deprecated("Deprecated")
    suspend fun loadVideoAD() {
        // A deprecated suspend path; it returns at once after the remove-ads purchase and
        // otherwise delegates to LoadAdEx.
        if (U8BX.getInstance().isPurchasedRemoveAds) {
            return
        }
        Log.d(TAG, "loadVideoAD()")
        Log.d("TKG_DEBUG_LOG", "loadVideoAD()")
        LoadAdEx.loadVideoAD()
    }

    /**
     * AD是否就绪
     *
     * @return
     */
    @kotlin.Deprecated("Deprecated")
    fun isVideoAdReady(): Boolean {
        if (U8BX.getInstance().isPurchasedRemoveAds) {
            return false
        }
        // The SDK property is read separately for each log line and for the return value, so the
        // logged value is not guaranteed to match the returned one.
        Log.d(TAG, "isVideoAdReady() return:" + U8BX.getInstance().isVideoAdReady)
        Log.d("TKG_DEBUG_LOG", "Invoke isVideoAdReady() return:" + U8BX.getInstance().isVideoAdReady)
        return U8BX.getInstance().isVideoAdReady
    }

    /**
     * 显示AD
     * @param key
     * @param item
     */
    @kotlin.Deprecated("Deprecated")
    fun showVideoAd(key: String, item: Int) {
        if (U8BX.getInstance().isPurchasedRemoveAds) {
            return
        }
        // key and item only reach the logs; U8BX.showVideoAd takes no arguments.
        UIThread.runOnUnityUiThread {
            Log.d(TAG, "showVideoAd()-->key:$key item:$item")
            Log.d("TKG_DEBUG_LOG", "Invoke showVideoAd()-->key:$key item:$item")
            U8BX.getInstance().showVideoAd()
        }
    }

    /**
     * Banner Status
     */
    fun isBannerOpen(): Boolean {
        // In simple-ad mode the banner is always on, whatever the remote config says.
        if (U8BX.getInstance().isSimpleAd) {
            return true
        }

        // bannerstatus is the fallback for Banner_Open, and missing means on. Both keys absent
        // gives "1", so true; bannerstatus "0" with no Banner_Open gives false; Banner_Open "1"
        // wins over bannerstatus "0".
        var bannerStatus = getConfigString("bannerstatus", "-1")
        if ("-1" == bannerStatus) {
            bannerStatus = "1"
        }

        val bannerOpen = getConfigString("Banner_Open", bannerStatus)
        return "1" == bannerOpen
    }

    /**
     * 显示Banner
     * @param pos  1顶部  其他底部
     */
    fun showBannerAd(pos: Int) {
        if (U8BX.getInstance().isPurchasedRemoveAds || !isBannerOpen()) {
            return
        }
        UIThread.runOnUnityUiThread {
            Log.d(TAG, "showBannerAd()-->pos:$pos ")
            // The top/bottom mapping is only used for the log; U8BX receives the raw pos along
            // with a new BannerAdLisener for each show.
            val bannerPos = if (pos == 1) "top" else "bottom"
            Log.d("TKG_DEBUG_LOG", "Invoke showBannerAd()-->banner position is $bannerPos")
            U8BX.getInstance().showBannerAd(pos, BannerAdLisener())
        }
    }

    /**
     * 隐藏Banner
     */
    fun hideBannerAd() {
        // There is no purchase or config check here, so hiding always reaches the SDK, including
        // after remove-ads was bought.
        try {
            UIThread.runOnUnityUiThread {
                Log.d(TAG, "hideBannerAd()-->")
                Log.d("TKG_DEBUG_LOG", "Invoke hideBannerAd()")
                U8BX.getInstance().closeBannerAd()
            }
        } catch (e: java.lang.Exception) {
        }
    }

    private fun checkNativeTypeConfig() {
        if (isGetNativeTypeOnline) return
        //首先读取线上配置：配置优先级最高
        val onlineType = getConfigInt("Native_Type", -1)
        if (onlineType != -1) {
            mNativeType = onlineType
            isGetNativeTypeOnline = true
        } else {
            //根据配置的广告位ID确定类型
            val tempId = U8SDK.getInstance().sdkParams.getString("ad_templete_natvie_id")
            val renderId = U8SDK.getInstance().sdkParams.getString("ad_render_native_id")
            // The render ID is checked after the template ID, so when both IDs are configured the
            // render type wins. When neither is set, the type and flag stay unchanged and the next
            // call checks again.
            if (!TextUtils.isEmpty(tempId)) {
                mNativeType = NATIVE_TYPE_TEMPLATE
                isGetNativeTypeOnline = true
            }
            if (!TextUtils.isEmpty(renderId)) {
                mNativeType = NATIVE_TYPE_RENDER
                isGetNativeTypeOnline = true
            }
        }
        Log.d("TKGProxy", "checkNativeTypeConfig: $mNativeType")
    }

    //外部接口支持切换
    fun setNativeAdType(type: Int) {
        // The flag is not set here, so while no config has settled, the next checkNativeTypeConfig
        // can override this choice. Once a config is found, the override sticks.
        mNativeType = type
        Log.d("TKGProxy", "setNativeAdType mNativeType: $mNativeType")
        Log.d("TKG_DEBUG_LOG", "Invoke setNativeAdType(),native AD type is $mNativeType")
    }

    private val isNativeOpen: Boolean
        private get() {
            // Order matters: simple-ad mode is always open, organic users are always closed, and
            // only then do the remote keys apply.
            if (U8BX.getInstance().isSimpleAd) {
                return true
            }

            //自然用户不显示原生
            if (isOrganicUser) {
                Log.d(TAG, "Organic users do not display Native ads")
                return false
            }

            //线上没配置，默认打开
            var nativeStatus = getConfigString("nativestatus", "-1")
            if ("-1" == nativeStatus) {
                nativeStatus = "1"
            }

            val nativeOpen = getConfigString("Native_Open", nativeStatus)
            Log.d(TAG, "checkNativeTypeConfig: ${"1" == nativeOpen}")
            return "1" == nativeOpen
        }

    private val isOrganicUser: Boolean
        //是否是自然用户
        private get() {
            // Reads TKG_UserSource, a different key from the isUserOrganic flag used by
            // getUserSource and guidGpComment. An empty or null value, any value containing
            // "Untrusted", or exactly "organic" counts as organic.
            val channel = MMKV.defaultMMKV().getString("TKG_UserSource", "")
            return channel == null || TextUtils.isEmpty(channel) || channel.contains("Untrusted") || "organic" == channel
        }

    /**
     * 加载原生广告
     */
    fun loadNative() {
        // The no-argument form uses position 0, which only appears in the log.
        loadNative(0)
    }

    /**
     * 加载原生广告
     * @param position ad的点位
     */
    fun loadNative(position: Int) {
        Log.d(
            TAG,
            "position:$position ${" Thread:" + Thread.currentThread().name} loadNative: isPurchasedRemoveAds: ${
                U8BX.getInstance().isPurchasedRemoveAds
            }"
        )
        // The purchase state and isNativeOpen are only logged here; loading goes ahead regardless,
        // so native ads are still fetched for organic users or after remove-ads.
        Log.d(TAG, "loadNative: isNativeOpen: $isNativeOpen")
        Log.d("NativeAD   loadNative()-isPurchasedRemoveAds: ${U8BX.getInstance().isPurchasedRemoveAds}")
        checkNativeTypeConfig()

        when (mNativeType) {
            NATIVE_TYPE_TEMPLATE -> {
                loadTemplateNative()
            }

            else -> {
                loadRenderNative()
            }
        }
        Log.d(
            "TKG_DEBUG_LOG",
            "Invoke loadNative(),native AD type is $mNativeType"
        )
    }

    /**
     * 展示原生广告
     * @param showPoint 展示点位
     * @param x       与容器左侧距离
     * @param y       纵向位置
     * @param width   宽度
     * @param height  高度
     */
    fun showNative(
        showPoint: String?,
        x: Int,
        y: Int,
        width: Int,
        height: Int
    ) {
        // Both failure paths give the game code 56; the closed/purchased case returns before the
        // native type is resolved.
        if (U8BX.getInstance().isPurchasedRemoveAds || !isNativeOpen) {
            if (TKGCallbackManager.getInstance().mNativeAdCallback != null) {
                TKGCallbackManager
                    .getInstance()
                    .mNativeAdCallback
                    ?.onShowFail(56, "Native is not open or User purchased remove Ads")
            }
            return
        }

        checkNativeTypeConfig()

        if (!isNativeReady()) {
            Log.d("原生广告还没有准备好,loading...")
            Log.d("TKG_DEBUG_LOG", "The native AD is not ready,callback onShowFail()")
            // A failed show triggers a reload with log position 3, so the game can retry the show
            // after a later native load.
            loadNative(3)
            if (TKGCallbackManager.getInstance().mNativeAdCallback != null) {
                TKGCallbackManager
                    .getInstance()
                    .mNativeAdCallback
                    ?.onShowFail(56, "展示失败,模板广告还没有准备好")
            }
            return
        } else {
            // The Native_Show event is only reported when showPoint is non-empty, but the show
            // itself still happens. Example for the render type: {AD=home, Native_Type=1,
            // Manual_Type=1}, where Manual_Type defaults to 1 when it is not configured.
            if (!TextUtils.isEmpty(showPoint)) {
                val map: MutableMap<String, String> = HashMap()
                map["AD"] = showPoint!!
                map["Native_Type"] = "$mNativeType"
                if (mNativeType == NATIVE_TYPE_RENDER) {
                    val manualType = getConfigInt("Manual_Type", 1)
                    map["Manual_Type"] = "$manualType"
                }
                onEvent("Native_Show", map)
            } else {
                Log.d("原生广告触发点为空,不上报事件")
                Log.d("TKG_DEBUG_LOG", "The native AD show point empty")
            }
        }
        showNative(x, y, width, height)
    }

    /**
     * 隐藏原生广告
     */
    fun hideNative() {
        try {
            // The type is resolved before choosing which native kind to hide, so hiding targets
            // the same kind that loadNative and showNative chose.
            checkNativeTypeConfig()

            if (mNativeType == NATIVE_TYPE_TEMPLATE) {
                hideTemplateNative()
            } else {
                hideRenderNative()
            }

            Log.d(
                "TKG_DEBUG_LOG",
                "Invoke hideNative(),native ad type is $mNativeType"
            )
        } catch (e: java.lang.Exception) {
        }
    }

    fun isNativeReady(): Boolean {
        // The answer comes from whichever readiness property matches the resolved type; the other
        // kind's readiness is ignored.
        checkNativeTypeConfig()

        val isReady: Boolean
        if (mNativeType == NATIVE_TYPE_TEMPLATE) {
            isReady = isNativeTemplateADReady
        } else {
            isReady = isNativeRenderADReady
        }

        Log.d(
            "TKG_DEBUG_LOG",
            "Invoke isNativeReady(),native ad type is $mNativeType ,return $isReady"
        )
        return isReady
    }

    /**
     * 展示原生广告
     *
     * @param x      与容器左侧距离
     * @param y      纵向位置
     * @param width  宽度
     * @param height 高度
     */
    private fun showNative(x: Int, y: Int, width: Int, height: Int) {
        Log.d(
            TAG,
            "showNative(),native ad type is $mNativeType ,params: \nx:$x\n y:$y\n width:$width\n height:$height\n "
        )
        Log.d(
            "TKG_DEBUG_LOG",
            "Invoke showNative(),native ad type is $mNativeType ,params: \nx:$x\n y:$y\n width:$width\n height:$height\n "
        )

        // Coordinates pass through unchanged. Unlike most show calls here, the native shows are
        // posted to the Android UI thread, not the Unity UI thread.
        if (mNativeType == NATIVE_TYPE_TEMPLATE) {
            showTemplateNative(x, y, width, height)
        } else {
            showRenderNative(x, y, width, height)
        }
    }

    fun loadTemplateNative() {
        Log.d(TAG, "loadTemplateNative()")
        Log.d("TKG_DEBUG_LOG", "Invoke loadTemplateNative()")
        LoadAd.loadTemplateNative()
    }

    fun showTemplateNative(
        x: Int,
        y: Int,
        width: Int,
        height: Int
    ) {
        Log.d(
            TAG,
            "showTemplateNative(),params: \nx:$x\n y:$y\n width:$width\n height:$height\n "
        )
        Log.d(
            "TKG_DEBUG_LOG",
            "Invoke showTemplateNative(),params: \nx:$x\n y:$y\n width:$width\n height:$height\n "
        )
        UIThread.runOnUiThread { LoadAd.showTemplateNative(x, y, width, height) }
    }

    fun hideTemplateNative() {
        Log.d(TAG, "hideTemplateNative()")
        Log.d("TKG_DEBUG_LOG", "Invoke hideTemplateNative()")
        UIThread.runOnUiThread { LoadAd.hideTemplateNative() }
    }

    /**
     * Queries U8BX on every access; nothing is cached.
     */
    val isNativeTemplateADReady: Boolean
        get() {
            val isReady: Boolean = U8BX.getInstance().isNativeTemplateADReady()
            Log.d(
                "TKG_DEBUG_LOG",
                "Invoke isNativeTemplateADReady(),return $isReady"
            )
            return isReady
        }

    fun loadRenderNative() {
        Log.d(TAG, "loadRenderNative()")
        Log.d("TKG_DEBUG_LOG", "loadRenderNative()")
        LoadAd.loadRenderNative()
    }

    fun showRenderNative(
        x: Int,
        y: Int,
        width: Int,
        height: Int
    ) {
        Log.d(
            TAG,
            "showRenderNative(),params: \nx:$x\n y:$y\n width:$width\n height:$height\n "
        )
        Log.d(
            "TKG_DEBUG_LOG",
            "Invoke showRenderNative(),params: \nx:$x\n y:$y\n width:$width\n height:$height\n "
        )
        UIThread.runOnUiThread { LoadAd.showRenderNative(x, y, width, height) }
    }

    fun hideRenderNative() {
        Log.d(TAG, "hideRenderNative()")
        Log.d("TKG_DEBUG_LOG", "Invoke hideRenderNative()")
        UIThread.runOnUiThread { LoadAd.hideRenderNative() }
    }

    /**
     * Like the template property, this asks U8BX afresh on every access.
     */
    val isNativeRenderADReady: Boolean
        get() {
            val isReady: Boolean = U8BX.getInstance().isNativeRenderADReady()
            Log.d(
                "TKG_DEBUG_LOG",
                "Invoke isNativeRenderADReady(),return $isReady"
            )
            return isReady
        }

    /**
     * 事件上报
     *
     * @param eventId 事件ID
     */
    fun onEvent(eventId: String) {
        Log.d(TAG, "onEvent() --> eventId:$eventId")
        Log.d("TKG_DEBUG_LOG", "Invoke onEvent() --> eventId:$eventId")
        // Every onEvent overload below logs and then forwards to TKGAnalytics.onEvent, changing
        // only how the parameters are packed.
        TKGAnalytics.onEvent(eventId)
    }

    /**
     * 事件上报
     *
     * @param eventId 事件ID
     * @param value   额外参数
     */
    fun onEvent(eventId: String, value: String) {
        Log.d(TAG, "onEvent() --> eventId:$eventId value:$value")
        Log.d("TKG_DEBUG_LOG", "onEvent() --> eventId:$eventId value:$value")
        TKGAnalytics.onEvent(eventId, value)
    }

    /**
     * 事件上报
     *
     * @param eventId 事件ID
     * @param key     KEY
     * @param value   VALUE
     */
    fun onEvent(
        eventId: String,
        key: String,
        value: String
    ) {
        Log.d(TAG, "onEvent() --> eventId:$eventId key:$key value:$value")
        Log.d("TKG_DEBUG_LOG", "onEvent() --> eventId:$eventId key:$key value:$value")
        // Builds a one-entry map from key and value.
        val params: Map<String, String> = mapOf<String, String>(key to value)
        TKGAnalytics.onEvent(eventId, params)
    }

    /**
     * 事件上报
     *
     * @param eventId 事件ID
     * @param key1    KEY1
     * @param value1  VALUE1
     * @param key2    KEY2
     * @param value2  VALUE2
     */
    fun onEvent(
        eventId: String?,
        key1: String?,
        value1: String?,
        key2: String?,
        value2: String?
    ) {
        Log.d(
            TAG,
            "onEvent() --> eventId:$eventId key1:$key1 value1:$value1 key2:$key2 value2:$value2"
        )
        Log.d(
            "TKG_DEBUG_LOG",
            "onEvent() --> eventId:$eventId key1:$key1 value1:$value1 key2:$key2 value2:$value2"
        )
        // mapOf keeps the later pair when keys repeat, so key1 == key2 == "lvl" with values "1"
        // and "2" sends {lvl=2}.
        val params = mapOf(key1 to value1, key2 to value2) as Map<String, String>
        TKGAnalytics.onEvent(eventId, params)
    }

    /**
     * 事件上报
     *
     * @param eventId 事件ID
     * @param params
     */
    fun onEvent(eventId: String?, params: Map<String, String?>?) {
        Log.d(TAG, "onEvent() --> eventId:$eventId map:" + if (params != null) printMap(params) else null)
        Log.d(
            "TKG_DEBUG_LOG",
            "onEvent() --> eventId:$eventId map:" + if (params != null) printMap(params) else null
        )
        // A null params map is allowed; it is logged as null and passed on as null.
        TKGAnalytics.onEvent(eventId, params as Map<String, String>?)
    }

    /**
     * 开始游戏事件
     *
     * @param level 关卡描述
     */
    fun levelStart(level: String) {
        Log.d(TAG, "levelStart() --> level:$level")
        Log.d("TKG_DEBUG_LOG", "levelStart() --> level:$level")
        // Only forwards the level to LevelEvent after logging.
        LevelEvent.levelStart(level)
    }

    /**
     * 结束游戏事件
     *
     * @param level   关卡描述
     * @param success 关卡成功失败的结果
     */
    @Deprecated("")
    fun levelEnd(level: String, success: Boolean) {
        Log.d(TAG, "levelEnd() --> level: $level success: $success")
        Log.d("TKG_DEBUG_LOG", "Invoke levelEnd() --> level: $level result: $success")
        // Reports the level result, then the pass-level event, then checks the rating trigger.
        LevelEvent.levelEnd(level, success)
        TKGAnalytics.upPassLevelEvent()
        // The match is exact: with RateShow_Position 5, the prompt only fires when getPlayGameNum
        // equals 5 right after a level end, not on any later level. The default of 0 only matches
        // a count of 0.
        if (LevelEvent.getPlayGameNum() == getConfigInt(
                "RateShow_Position",
                0
            ) && getConfigBool("RateShow_Switch", true)
        ) {
            guidGpComment(false)
        }
    }

    /**
     * 结束游戏事件
     *
     * @param level  关卡描述
     * @param result 关卡成功失败的结果
     */
    fun levelEnd(level: String, result: Int) {
        Log.d(TAG, "levelEnd() --> level: $level result: $result")
        Log.d("TKG_DEBUG_LOG", "Invoke levelEnd() --> level: $level result: $result")
        // Same flow as the Boolean overload, with an integer result passed to LevelEvent.
        LevelEvent.levelEnd(level, result)
        TKGAnalytics.upPassLevelEvent()
        if (LevelEvent.getPlayGameNum() == getConfigInt(
                "RateShow_Position",
                0
            ) && getConfigBool("RateShow_Switch", true)
        ) {
            guidGpComment(false)
        }
    }

    /**
     * 震动
     *
     * @param milliseconds
     */
    fun shake(milliseconds: Long) {
        Log.d(TAG, "shake() --> long:$milliseconds")
        if (VibratorUtil.getHasVibrator()) {
            // Builds a two-entry pattern, 0 then the requested milliseconds, with repeat -1, and
            // only if the device reports a vibrator.
            VibratorUtil.vibrate(-1, longArrayOf(0, milliseconds))
        }
    }

    /**
     * 震动
     *
     * @param repeat
     * @param pattern
     */
    fun shake(repeat: Int = -1, vararg pattern: Long) {
        Log.d(TAG, "shake() --> repeat: $repeat  pattern: $pattern")
        if (VibratorUtil.getHasVibrator()) {
            // The varargs arrive as a LongArray and are passed to VibratorUtil together with
            // repeat; the log prints the array object, not its values.
            VibratorUtil.vibrateArray(pattern, repeat)
        }
    }

    /**
     * 取消震动
     */
    fun cancelShake() {
        Log.d(TAG, "cancelShake()")
        VibratorUtil.cancel()
    }

    /**
     * 获取远程配置
     *
     * @param key
     */
    fun getConfigInt(key: String, defVal: Int): Int {
        // Each getConfig* method reads U8RemoteConfig with the caller's default and logs both the
        // default and the result.
        val result = U8RemoteConfig.getInstance().getInt(key, defVal)
        Log.d(TAG, "getConfigInt()-->key:$key defVal:$defVal  返回值:$result")
        return result
    }

    fun getConfigString(key: String, defVal: String): String {
        val result = U8RemoteConfig.getInstance().getString(key, defVal)
        Log.d(TAG, "getConfigString()-->key:$key defVal:$defVal  返回值:$result")
        return result
    }

    fun getConfigFloat(key: String, defVal: Float): Float {
        // Read as a string and parsed here: "1.5" becomes 1.5f, while an unparsable value such as
        // "abc" falls back to defVal.
        val result = U8RemoteConfig.getInstance().getString(key, defVal.toString())
        Log.d(TAG, "getConfigFloat()-->key:$key defVal:$defVal  返回值:$result")
        var resultFloat = defVal
        try {
            resultFloat = result.toFloat()
        } catch (e: Exception) {
        }
        return resultFloat
    }

    fun getConfigDouble(key: String, defVal: Double): Double {
        val result = U8RemoteConfig.getInstance().getDouble(key, defVal)
        Log.d(TAG, "getConfigDouble()-->key:$key defVal:$defVal  返回值:$result")
        return result
    }

    fun getConfigBool(key: String, defVal: Boolean): Boolean {
        val result = U8RemoteConfig.getInstance().getBool(key, defVal)
        Log.d(TAG, "getConfigBool()-->key:$key defVal:$defVal  返回值:$result")
        return result
    }


    /**
     * 推送
     */
    fun pushMsg() {
        UIThread.runOnUnityUiThread {
            Log.d(TAG, "pushMsg()")
        }
    }

    /**
     * 显示Toast
     *
     * @param msg 文本内容
     */
    fun toast(msg: String) {
        UIThread.runOnUnityUiThread {
            Log.d(TAG, "toast()-->msg: $msg")
            ToastUtil.show(msg)
        }
    }

    /**
     * 显示弹框
     * @param content 内容
     */
    fun dialogTips(content: String) {
        UIThread.runOnUnityUiThread {
            Log.d(TAG, "dialogTips()-->content: $content ")
            // This overload fixes the duration at 1500 ms with an empty description.
            DialogUtils.showTipsDialog(content, "", 1500)
        }
    }

    fun dialogTips(
        content: String,
        timeMill: Long
    ) {
        UIThread.runOnUnityUiThread {
            Log.d(TAG, "dialogTips()-->content: $content timeMill: $timeMill")
            DialogUtils.showTipsDialog(content, "", timeMill)
        }
    }

    /**
     * 显示弹框
     * @param content 内容
     * @param desc 描述
     */
    fun dialogTips(content: String, desc: String) {
        UIThread.runOnUnityUiThread {
            Log.d(TAG, "dialogTips()-->content: $content desc: $desc")
            Log.d("TKG_DEBUG_LOG", "Invoke dialogTips()-->content: $content desc: $desc")
            // With no duration given, DialogUtils chooses how long the tip stays.
            DialogUtils.showTipsDialog(content, desc)
        }
    }

    fun dialogTips(
        content: String,
        desc: String,
        timeMill: Long
    ) {
        // Unlike the other dialogTips overloads, this one logs on the caller's thread; only the
        // dialog is posted to the Unity UI thread.
        Log.d(TAG, "dialogTips()-->content: $content desc: $desc timeMill: $timeMill")
        Log.d(
            "TKG_DEBUG_LOG",
            "Invoke dialogTips()-->content: $content desc: $desc  dismiss timeMill: $timeMill"
        )
        UIThread.runOnUnityUiThread {
            DialogUtils.showTipsDialog(
                content,
                desc,
                timeMill
            )
        }
    }

    /**
     * 显示激励视频加载中Dialog
     * @param callback RewardLoadingCallback
     */
    fun showRewardLoadingDialog(callback: DialogUtils.OnRewardLoadingCallback) {
        // Runs on the caller's thread. From showRewardAd that is already the Unity UI thread,
        // because showRewardAdImpl is called inside runOnUnityUiThread.
        DialogUtils.showRewardLoadingDialog(callback)
    }

    /**
     * 显示大图交叉推广
     * @return
     */
    fun showPictureCross(): Boolean {
        // Returns whatever CrossPromotion reports about showing the big-picture dialog.
        return CrossPromotion.showBigPicDialog()
    }

    /**
     * 去掉大图推广的弹框
     */
    fun removePictureCross() {
        CrossPromotion.dismissBigPicDialog()
    }

    fun showMoreGameIcon(): Boolean {
        // The result comes straight from MoreGameIconUtil.
        return MoreGameIconUtil.showMoreGameIcon()
    }

    fun removeMoreGameIcon() {
        MoreGameIconUtil.removeMoreGameIcon()
    }

    /**
     * 进入MoreGame
     */
    fun moreGames() {
        Log.d(TAG, "moreGames()")
        // The click event is reported before the channel check, so it is counted on every channel
        // even though only Google Play opens a page.
        onEvent("MoreGame_Click")
        try {
            if (!U8SDK.getInstance().isGooglePlayChannel) {
                return
            }

            var gpTtUrl = U8SDK.getInstance().sdkParams.getString("tka_url_moregame")
            // A configured tka_url_moregame takes priority. Otherwise the developer page is picked
            // by comparing publish_account with one fixed publisher name.
            if (TextUtils.isEmpty(gpTtUrl)) {
                val publisher = U8SDK.getInstance().sdkParams.getString("publish_account")
                gpTtUrl = if (TextUtils.equals(publisher, "Hotpotgames")) {
                    "https://play.google.com/store/apps/developer?id=Example+Publisher"
                } else {
                    "https://play.google.com/store/apps/developer?id=ExampleStudio"
                }
            }
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(gpTtUrl)
            // Limits the intent to the Play Store package; if that app is missing, startActivity
            // throws and the catch only prints the trace.
            intent.setPackage("com.android.vending")
            U8SDK.getInstance().currentActivity().startActivity(intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 评论
     */
    fun reviewComment() {
        Log.d(TAG, "review()")
        if (!U8SDK.getInstance().isGooglePlayChannel) {
            return
        }
        // The review result is only logged; nothing reaches the game.
        U8Review.getInstance()
            .showReview { result -> Log.d("show review dialog result:$result") }
    }

    /**
     * 显示Google Play引导评论弹窗
     */
    fun guidGpComment(): Boolean {
        // The game-facing overload marks the call as game-invoked; levelEnd calls the other
        // overload with false.
        return guidGpComment(true)
    }

    /**
     * 显示Google Play引导评论弹窗
     * @param isGameInvoke
     */
    fun guidGpComment(isGameInvoke: Boolean): Boolean {
        Log.d(TAG, "guidGpComment()")
        if (!U8SDK.getInstance().isGooglePlayChannel) {
            Log.d(TAG, "guidGpComment not gp channel")
            return false
        }

        // Defaults to true, so a user whose source is still unknown counts as organic here, unlike
        // isOrganicUser, which reads a different key.
        val isOrganic = MMKV.defaultMMKV()
            .getBoolean("isUserOrganic", true)
        if (!isOrganic) {
            Log.d(TAG, "guidGpComment not Organic")
            return false
        }

        val type = getConfigInt("RateShow_Type", 1)

        onEvent("GP_Review_Type", type.toString())
        // RateShow_Type 1 (the default) uses the in-app review flow and sends GP_Review_Complete
        // when its callback fires; any other value shows the SDK's own dialog. The true return
        // means a prompt was started, not that the user rated.
        if (type == 1) {
            U8Review.getInstance().showReview {
                onEvent("GP_Review_Complete")
                Log.d(TAG, "GooglePlay Review Complete")
            }
        } else {
            DialogUtils.showGpCommentDialog(isGameInvoke)
        }
        return true
    }

    /**
     * 显示Privacy协议
     */
    fun openPrivacyDialog() {
        Log.d(TAG, "openPrivacyDialog()")
        Log.d("TKG_DEBUG_LOG", "Invoke openPrivacyDialog()")
        UIThread.runOnUnityUiThread { DialogUtils.showPrivacyDialog() }
    }

    /**
     * 打开Privacy地址
     */
    fun openPrivacy() {
        val privacyUrl = getConfigString("URL_PRIVACY", "")
        // The sdkParams value wins, and the remote URL_PRIVACY is only used as its default, so
        // with neither set an empty URL reaches the web view.
        val url = U8SDK.getInstance().sdkParams.getString("TkA_Url_Privacy", privacyUrl)
        Log.d(TAG, "openPrivacy()   url2: $url")
        Log.d("TKG_DEBUG_LOG", "Invoke openAgreement(),the privacy url is: $url")
        openWebUrl(url)
    }

    /**
     * 打开agreement地址
     */
    fun openAgreement() {
        val agreementUrl = getConfigString("URL_AGREEMENT", "")
        // Same precedence as openPrivacy: TkA_Url_Agreement first, then the remote URL_AGREEMENT.
        val url = U8SDK.getInstance().sdkParams.getString("TkA_Url_Agreement", agreementUrl)
        Log.d(TAG, "openAgreement()   url2: $url")
        Log.d("TKG_DEBUG_LOG", "Invoke openAgreement(),the agreement url is: $url")
        openWebUrl(url)
    }

    /**
     * 打开网页
     *
     * @param url
     */
    fun openWebUrl(url: String) {
        Log.d(TAG, "openWebUrl() --> url: $url")
        Log.d("TKG_DEBUG_LOG", "Invoke openWebUrl() --> the url is: $url")
        UIThread.runOnUnityUiThread {
            // Opens the page in an in-app web view on the activity currently on top of
            // U8ActivityStackManager's stack.
            DialogUtils.showWebview(
                U8ActivityStackManager.getAppManager().currentActivity(),
                url
            )
        }
    }

    /**
     * 浏览器打开网址
     * @param url
     */
    fun openUrlBrowser(url: String) {
        Log.d(TAG, "openUrlBrowser() --> url: $url")
        Log.d("TKG_DEBUG_LOG", "Invoke openUrlBrowser() --> url: $url")
        UIThread.runOnUnityUiThread {
            // Failures such as an unparsable URL or no app to handle the view intent are only
            // logged inside the posted block.
            try {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                U8ActivityStackManager.getAppManager()
                    .currentActivity().startActivity(intent)
            } catch (e: java.lang.Exception) {
                Log.d(TAG, "openUrlBrowser() --> url: $e")
                Log.d("TKG_DEBUG_LOG", "Invoke openUrlBrowser() ERROR--> error msg: $e")
            }
        }
    }

    /**
     * 打印Map
     * @param map
     */
    private fun printMap(map: Map<String, *>): String {
        try {
            val sb = StringBuilder()
            // Each entry becomes "key --> value" plus a newline, so {AD=home} gives "AD -->
            // home\n"; an empty map gives an empty string.
            for ((key, value) in map) {
                sb.append(key).append(" --> ").append(value).append("\n")
            }
            return sb.toString()
        } catch (e: Exception) {
        }

        return ""
    }

    /**
     * 展示插屏
     * @param position
     */
    private fun showInter(position: String, type: Int) {
        Log.d(TAG, "showInterstitialAd()-->$position  type: $type")
        Log.d("TKG_DEBUG_LOG", "showInterstitialAd()-->$position  type: $type")

        // Call time and total count are recorded before the rule check, so blocked and failed
        // attempts still count toward the interstitial rules.
        InterAdRules.saveInterCallTimeBytype(type)

        InterAdRules.upTotalTimes()

        //触发插屏条件判断
        if (NormalInterstitialTask.canShow(type)) {
            onEvent("Iv_AchieveShow_Match")
            if (isInterstitialAdReady()) {
                // The position is recorded just before the show so that later interstitial
                // callbacks from LoadAdEx can read it, and 90009 is sent before showPopupAd.
                LoadAdEx.mShowInterstitalAdPosition = position
                U8SDK.getInstance().onResult(90009, "插屏将要展示")

                U8BX.getInstance().showPopupAd()
                Log.d("TKG_DEBUG_LOG", "InterstitialAD is Loaded,show ad")
                onEvent("Iv_AchieveShow")
            } else {

                onEvent("IV_ShowFail")
                onEvent("IV_ShowFail_Not_Ready")

                // Auto calls get no onShowFail, but the failure events are still reported and the
                // reload still happens.
                if ("auto" == position) {
                    Log.d(
                        TAG,
                        "自动插屏,不给游戏回调onShowFail()"
                    )
                } else {
                    Log.d("TKG_DEBUG_LOG", "InterstitialAD not ready,callback onShowFail")
                    Log.d(
                        TAG,
                        "9插屏,游戏回调onShowFail() " + position + "  " + LoadAdEx.mShowInterstitalAdPosition
                    )
                    TKGCallbackManager.getInstance().mInterstitalAdCallback
                        ?.onShowFail(58, "插屏广告没有准备好")
                }

                Log.d("showInterstitialAd() 插屏广告没有准备好,自动加载")
                TKGProxyJava.getInstance().loadInterstitialAD()
            }
        } else {

            onEvent("IV_ShowFail")
            onEvent("IV_ShowFail_Rule_Limit")

            // A rule block reports 59 to the game, except for auto calls, which stay silent.
            if ("auto" == position) {
                Log.d(
                    TAG,
                    "自动插屏,不给游戏回调onShowFail()"
                )
            } else {
                Log.d(
                    TAG,
                    "8插屏,游戏回调onShowFail() " + position + "  " + LoadAdEx.mShowInterstitalAdPosition
                )
                TKGCallbackManager.getInstance().mInterstitalAdCallback
                    ?.onShowFail(59, "插屏广告,触发了不能展示广告的规则")
            }
        }
    }

    fun getChannel(): String {
        return U8SDK.getInstance().channel
    }

    fun setEnableLog(enableLog: Boolean) {
        // Switches U8 logging for the whole process, including every Log.d in this object.
        Log.setEnableLog(enableLog)
    }

    fun purchasedRemoveAds() {
        Log.d("purchasedRemoveAds: 购买了去广告")
        // Only writes the MMKV flag; nothing here hides a banner or native ad that is already
        // showing.
        MMKV.defaultMMKV().putBoolean("TKG_isPurchasedRemoveads", true)
    }

    fun setUnitySDKVersion(name: String, version: String) {
        // Both values are stored before PluginsInfo.upInfo runs, so that refresh can read them.
        MMKV.defaultMMKV().putString("UNITY_SDK_NAME", name)
        MMKV.defaultMMKV().putString("UNITY_SDK_VERSION", version)
        PluginsInfo.getInstance().upInfo()
    }

    fun localShareTxt(shareTxt: String) {
        U8Share.getInstance().localShareTxt(shareTxt)
    }

    /**
     * 是否命中审核模式
     */
    val isReviewMode: Boolean
        get() {
            // Root packages are never in review mode. Elsewhere the value must be exactly
            // "Review", read through getStringNotLocal with DEF_Mode_Switch as the default; any
            // exception counts as not in review mode.
            return if (U8SDK.getInstance().isRootPackage) {
                false
            } else try {
                "Review" == U8RemoteConfig.getInstance()
                    .getStringNotLocal("Mode_Switch", DEF_Mode_Switch)
            } catch (e: java.lang.Exception) {
                false
            }
        }

    fun registNotification(
        notiId: String,
        body: String,
        fireDate: String,
        badge: Int,
        title: String,
        subTitle: String
    ) {
    }

    fun removeAllNotifications() {
        // Both removal calls go straight to U8LocalPush.
        U8LocalPush.getInstance().removeAllNotifications()
    }

    fun removeNotification(notiId: String) {
        U8LocalPush.getInstance().removeNotification(notiId)
    }

    @Deprecated("不再接收游戏上报支付事件")
    fun logPurchasePrice(price: String) {
    }

    fun logPurchasePrice2(price: String) {
        // Sends price as the value of the pb_app_pay server event.
        ReportEvent2Server.reportNormalEvent("pb_app_pay", price)
    }

    @Deprecated("不再接收游戏上报支付事件")
    fun logPurchasePrice(
        price: String,
        currency: String
    ) {
    }

    fun logPurchasePrice2(price: String, currency: String) {
        Log.d(TAG, "logPurchasePrice price:$price currency:$currency")
        // Like logPurchasePrice2(price), but uses the IAP event variant that also carries the
        // currency.
        ReportEvent2Server.reportIAPNormalEvent("pb_app_pay", price, currency)
    }

    fun logRobuxCashOut() {
        ReportEvent2Server.reportNormalEvent("pd_wz_click_cashout")
    }

    fun logNoviceGuideFinish() {
        // Reported at most once per install: the MMKV key is written before the report, so later
        // calls return even if that report failed.
        if (MMKV.defaultMMKV().containsKey("logNoviceGuideFinish")) {
            return
        }
        MMKV.defaultMMKV().putBoolean("logNoviceGuideFinish", true)
        ReportEvent2Server.reportNormalEvent("pd_game_novice_guide")
    }

    //Ad revenue
    fun setAdsRevenueCallback(callback: IAdsRevenueCallback?) {
        // A null callback is accepted and simply replaces the previous one.
        TKGCallbackManager.getInstance().mAdsRevenueCallback = callback
    }

    fun setSecondPurchaseCallback(secondPurchaseCallback: ISecondPurchaseCallback) {
        TKGCallbackManager.getInstance().mSecondPurchaseCallback = secondPurchaseCallback
    }

    /**
     * 客户端内购成功接口
     *
     * @param _productName      商品在游戏内的名称
     * @param _productID        商品ID
     * @param _purchaseOrderID  订单ID
     * @param _purchaseToken    购买凭证
     * @param _currency         货币类型
     * @param _price            商品价格
     * @param _gameExtra        游戏自定义参数
     */
    fun ClientIAPSuccess(
        _productName: String,
        _productID: String,
        _purchaseOrderID: String,
        _purchaseToken: String,
        _currency: String,
        _price: String,
        _gameExtra: String?
    ) {
        // Deduplication compares only with the previous order ID, held in memory: orders A, A
        // reports once, but A, B, A reports A twice, and a process restart forgets it.
        if (nowPurchaseOrderID == _purchaseOrderID) {
            Log.d(
                "TKGProxy",
                "ClientIAPSuccess 重复订单请求($_productID   $_purchaseOrderID) return"
            )
            return
        }
        nowPurchaseOrderID = _purchaseOrderID

        // The order ID fills both the game order and the payment-channel order slots, the payment
        // method is fixed to "googleplay", and the product name is passed as the iap argument.
        logIAPSuccess(
            _price,
            _productID,
            _purchaseOrderID,
            _purchaseOrderID,
            _purchaseToken,
            _currency,
            "googleplay",
            _productName,
            _gameExtra
        )
    }

    fun ClientIAPFailed(
        _productName: String,
        _productID: String,
        _purchaseOrderID: String,
        _purchaseToken: String,
        _currency: String,
        _price: String,
        _gameExtra: String?,
        _failType: String
    ) {
        // A failure only notifies the second-purchase callback with false; no report is sent and
        // nowPurchaseOrderID is left unchanged.
        TKGCallbackManager.getInstance().mSecondPurchaseCallback?.onResult(
            _purchaseOrderID,
            _productName,
            _productID,
            false,
            _gameExtra
        )
    }

    /**
     * Holds only the last order ID that ClientIAPSuccess passed on.
     */
    var nowPurchaseOrderID: String = ""

    fun logIAPSuccess(
        _price: String,
        _productID: String,
        _purchaseOrderID: String,
        paymentChannelOrderID: String,
        productToken: String,
        _currency: String,
        _paymentMethod: String,
        _iap: String,
        _gameExtra: String?,
    ) {
        // The purchase token is masked as *** in the log, while the other fields are written as
        // given.
        Log.d(
            ("logIAPSuccess :price: " + _price + "id: " + _productID + "gameOrderid: " + _purchaseOrderID + "paymentChannelOrderid: " + paymentChannelOrderID + "productToken: ***" + "currency: " + _currency + "_paymentMethod: " + _paymentMethod + "_iap: " + _iap)
        )
        // getIAPDataData takes the arguments in a different order from this method's own
        // parameters, so any new field must be matched by name, not by position.
        IAPReport.report(
            IAPReport.getIAPDataData(
                _price, _productID, paymentChannelOrderID, productToken,
                _currency, _paymentMethod,
                _iap, _purchaseOrderID, _gameExtra
            )
        )
    }

    fun login(
        _loginType: Int,
        _loginCallback: ITKGLoginCallback
    ) {
        Log.d(TAG, "Login type: $_loginType")
        // The callback is stored before delegating, so a second login before the first result
        // replaces the first caller's callback.
        TKGCallbackManager.getInstance()
            .mTKGLoginCallback = _loginCallback
        TKGUserManager.login(_loginType)
    }

    fun logout(_loginCallback: ITKGLoginCallback?) {
        // Logout, delete-account and bind each use their own callback field, so they do not
        // overwrite the login callback.
        TKGCallbackManager.getInstance()
            .mTKGLogoutCallback = _loginCallback
        TKGUserManager.logout()
    }

    fun deleteAccount(_loginCallback: ITKGLoginCallback) {
        TKGCallbackManager.getInstance()
            .mTKGDeleteAccountCallback = _loginCallback
        TKGUserManager.deleteAccount()
    }

    fun availableLoginChannelList(): IntArray {
        return TKGUserManager.availableLoginChannelList()
    }

    fun bindAccount(
        _bindType: Int,
        _isForce: Int,
        _userId: String,
        _loginCallback: ITKGLoginCallback
    ) {
        TKGCallbackManager.getInstance()
            .mTKGBindAccountCallback = _loginCallback
        TKGUserManager.bindAccount(_bindType, _isForce, _userId)
    }


    /**
     * 自动登录, 获取上一次登录的账号类型
     * @param callback
     */
    fun autoLogin(callback: ITKGLoginCallback) {
        // If the saved type is not in the currently available list, the callback gets
        // LOGIN_STATUS_NO_CACHE with LOGIN_TYPE_AUTO and empty strings right away, and no login is
        // attempted.
        val lastType: Int = Ext.getLastLoginType()
        if (!availableLoginChannelList().contains(lastType)) {
            callback.onLoginResult(
                LOGIN_STATUS_NO_CACHE, "last login type [" + lastType + "] not in " +
                        "available login type", LOGIN_TYPE_AUTO, "", "", "", "", ""
            )
            return
        }
        login(lastType, callback)
    }

    fun getUserType(): Int {
        return Ext.getUserType()
    }

    /**
     * 是否可以自动登录
     * @return
     */
    fun isCanAutoLogin(): Boolean {
        // Only checks that a saved type is non-negative; autoLogin can still fail if that type is
        // no longer available.
        return Ext.getLastLoginType() >= 0
    }

    /**
     * 保存云存档
     * @param userArchives
     */
    fun saveCloudArchiving(userArchives: String) {
        // The archive string is passed to TKGUserManager without any checks here.
        TKGUserManager.saveCloudArchiving(userArchives)
    }
    fun detailCloudArchiving() {
        TKGUserManager.detailCloudArchiving()
    }

    fun setUserIDAndThirdAccount(userID: String, thirdAccount: String, thirdAccountType: String) {
        // The three values overwrite whatever was stored before under fixed TKSPUtils keys.
        TKSPUtils.putString("GAME_USER_ID", userID)
        TKSPUtils.putString("GAME_THIRD_ACCOUNT", thirdAccount)
        TKSPUtils.putString("GAME_THIRD_ACCOUNT_TYPE", thirdAccountType)
    }

}
