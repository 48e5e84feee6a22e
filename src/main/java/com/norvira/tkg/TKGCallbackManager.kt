/*
 * Keeps one lazily created shared object that holds a nullable callback slot for each kind of
 * event, plus a list of ECPM listeners. Other code assigns these fields and event sources such as
 * TKGU8SDKListener read them back. A slot left null means its event is dropped, because every call
 * in the shown code goes through a safe call. callbackTKG is the general route: it logs each code
 * and forwards only the codes listed in TKG_CALLBACK_CODE.
 */
package com.norvira.tkg

import com.game.x6.sdk.bx.IECPMListener
import com.norvira.tkg.idal.GameFunctionSwitchCallback
import com.norvira.tkg.idal.IAdsRevenueCallback
import com.norvira.tkg.idal.ISecondPurchaseCallback
import com.norvira.tkg.idal.ITKGAdCallback
import com.norvira.tkg.idal.ITKGLoginCallback
import com.norvira.tkg.idal.ITKGProxyCallback
import com.norvira.tkg.idal.ITKGRewardADCallback
import com.norvira.tkg.idal.TKGCalllback
import com.norvira.tkg.idal.TKG_CALLBACK_CODE
import com.norvira.tkg.idal.UserSourceCallback
import com.norvira.tkg.idal.UserSourceCallbackWithType
import com.u8.sdk.log.Log

class TKGCallbackManager private constructor() {
    var mTKGCalllback : TKGCalllback? = null
    var mRewardAdCallback : ITKGRewardADCallback? = null
    var mInterstitalAdCallback : ITKGAdCallback? = null
    var mVideAdCallback : ITKGAdCallback? = null
    var mBannerAdCallback : ITKGAdCallback? = null
    var mTemplateNativeAdCallback : ITKGAdCallback? = null
    var mNativeAdCallback : ITKGAdCallback? = null
    var mRenderNativeAdCallback : ITKGAdCallback? = null
    var  mRewardAdLoadingCallback : ITKGRewardADCallback? = null
    var mTKGLoginCallback : ITKGLoginCallback? = null
    var mTKGLogoutCallback : ITKGLoginCallback? = null
    var mTKGBindAccountCallback : ITKGLoginCallback? = null
    var mTKGDeleteAccountCallback : ITKGLoginCallback? = null
    var mTKGProxyCallback : ITKGProxyCallback? = null
    var mUserSourceCallback : UserSourceCallback? = null
    var mAdsRevenueCallback : IAdsRevenueCallback? = null
    /**
     * Declared without an initializer and filled by the init block below, so the list always
     * starts empty and non-null; a plain ArrayList has no locking of its own.
     */
    var mChildIECPMListeners : MutableList<IECPMListener>
    var mGameFunctionSwitchCallback : GameFunctionSwitchCallback? = null
    var mSecondPurchaseCallback : ISecondPurchaseCallback? = null
    var mUserSourceCallbackWithType : UserSourceCallbackWithType? = null
init {
    this.mChildIECPMListeners = ArrayList<IECPMListener>()
}

    /**
     * Reads the callback through instance rather than this, which is the same object because the
     * companion creates the only instance in this code. A code outside TKG_CALLBACK_CODE is logged
     * and then ignored.
     */
    fun callbackTKG(code: Int, msg: String?) {
        Log.d("统一处理通用回调:callbackTKG()  code: $code  msg: $msg")
            if (TKG_CALLBACK_CODE.contains(code)) {
                Log.d("统一处理通用回调:callbackTKG()  mTKGCalllback.onCall(): code:" + code + "  msg: " + msg)
                Log.d("统一处理通用回调:callbackTKG()  TKGCallbackManager.instance.mTKGCalllback : " + instance.mTKGCalllback)
                instance.mTKGCalllback?.onCall(code,msg)
            }
    }
    companion object{
        /**
         * Makes Java callers see the getter as instance(). getInstance() below returns the same
         * object. SYNCHRONIZED lazy creation runs the constructor once under a lock on first
         * access.
         */
        @get:JvmName("instance")
        val instance: TKGCallbackManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            TKGCallbackManager()
        }

        fun getInstance(): TKGCallbackManager = instance
    }
}
