/*
 * Resolves game feature switches from remote config and reports each result once, both to the game
 * callback and to analytics. The game passes a list of keys to dealSwitch, which keeps that same
 * list as paramFunList and removes each key as soon as its value is delivered. Keys whose answer
 * depends on user attribution stay in the list, and syncDealSwitch runs dealSwitch again on them.
 * The readiness flags set through the setters decide whether a pass can go ahead: on Google Play
 * nothing resolves until isFirebaseInitedSucc is true, and no pass resolves keys until 5 s after
 * openGameTimeMillis.
 */
package com.norvira.tkg

import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.norvira.tkg.bean.ConfigGameFunction
import com.norvira.tkg.util.CampaignNamePaser
import com.u8.sdk.U8SDK
import com.u8.sdk.log.Log
import com.u8.sdk.plugin.U8RemoteConfig

object GameFunctionSwitch {
    const val TAG = "GameFunctionSwitch"
    /**
     * True while the game has keys waiting for a result. dealSwitch sets it and clears it once
     * paramFunList is empty, and syncDealSwitch checks it.
     */
    private var isGameSetListener = false
    private var isFirebaseInitedSucc = false
    private var isUmengInitedSucc = false
    /**
     * Set from outside when attribution has arrived. Either this flag or a stored isUserOrganic
     * key lets conditions 2 and 3 resolve on Google Play.
     */
    private var isTenjinCallback = false
    private val functionConfig = mutableMapOf<String, ConfigGameFunction>()
    /**
     * Pending keys. After dealSwitch this is the caller's own list object, so every removal also
     * changes the list the caller holds.
     */
    private var paramFunList: MutableList<String> = ArrayList()
    /**
     * Fallback when a key has no remote value: condition 2, so such keys resolve from organic
     * status.
     */
    private const val defaultValue = "{\"condition\":2,\"campaignName\":\"\"}"


    fun isGameSetListener() = isGameSetListener

    fun setGameSetListener(isGameSetListener: Boolean) {
        this.isGameSetListener = isGameSetListener
    }

    fun isFirebaseInitedSucc() = isFirebaseInitedSucc

    fun setFirebaseInitedSucc(isFirebaseInitedSucc: Boolean) {
        this.isFirebaseInitedSucc = isFirebaseInitedSucc
    }

    fun isUmengInitedSucc() = isUmengInitedSucc

    fun setUmengInitedSucc(isUmengInitedSucc: Boolean) {
        this.isUmengInitedSucc = isUmengInitedSucc
    }

    fun isTenjinCallback() = isTenjinCallback

    fun setTenjinCallback(isTenjinCallback: Boolean) {
        this.isTenjinCallback = isTenjinCallback
    }

    fun syncDealSwitch() {
        Log.d(TAG, "syncDealSwitch()" +
                "\n isGameSetListener:${isGameSetListener}" +
                " paramFunList:${paramFunList.size}"
        )
        // Runs again only when keys are still pending from an earlier dealSwitch call.
        if (isGameSetListener && !paramFunList.isNullOrEmpty()) {
            dealSwitch(paramFunList)
        }
    }

    fun dealSwitch(functionKeys: MutableList<String>?) {
        Log.d(
            TAG, "dealSwitch()" +
                    "\n functionKeys:${functionKeys}" +
                    " functionKeysSize:${functionKeys?.size}"
        )
        functionKeys?.let {
            // An empty list returns before any stored state changes, and a null list skips the
            // whole block.
            if (it.isEmpty()) return
            paramFunList = it
            isGameSetListener = true
            Log.d(
                TAG, "dealSwitch()\n" +
                        " isGooglePlayChannel:${U8SDK.getInstance().isGooglePlayChannel}" +
                        "\n isFirebaseInitedSucc:${isFirebaseInitedSucc}" +
                        "\n isUmengInitedSucc:${isUmengInitedSucc}" +
                        "\n isTenjinCallback:${isTenjinCallback}" +
                        "\n containsKey isUserOrganic:${
                            MMKV.defaultMMKV().containsKey("isUserOrganic")
                        })"
            )
            // Returns with the keys still pending, so a later syncDealSwitch can finish them once
            // the flag is set.
            if (U8SDK.getInstance().isGooglePlayChannel && !isFirebaseInitedSucc) return
            // Before 5 s have passed since openGameTimeMillis, the pass is postponed: the
            // remaining time is scheduled on the main thread and syncDealSwitch retries then.
            if (!isUmengInitDelayTime()) {
                isUmengInitedSucc = false
                U8SDK.getInstance().runOnMainThreadDelayed({
                    syncDealSwitch()
                    isUmengInitedSucc = true

                }, getUmengDelayTime())
                return
            }
            isUmengInitedSucc = true
            val gson: Gson = Gson()
            // Walks the indices backwards because upEventAndCallback removes the key from this
            // same list. Going forwards would skip the element that shifts into the removed slot.
            for (i in it.indices.reversed()) {
                val functionKey = it.get(i)
                val configValue = U8RemoteConfig.getInstance()
                    .getString(functionKey, defaultValue)
                val mConfigGameFunction =
                    gson.fromJson(configValue, ConfigGameFunction::class.java)
                functionConfig[functionKey] = mConfigGameFunction
                Log.d(TAG, "func Config\n functionKey:${functionKey} configValue:${mConfigGameFunction}")
                // Conditions 0 and 1 are fixed off and on. Conditions 2 and 3 need attribution on
                // Google Play and report false on other channels. Any other value leaves the key
                // pending.
                when (mConfigGameFunction.condition) {
                    0 -> {
                        upEventAndCallback(functionKey, mConfigGameFunction.condition, false)
                    }
                    1 -> {
                        upEventAndCallback(functionKey, mConfigGameFunction.condition, true)
                    }
                    2 -> {
                        if (U8SDK.getInstance().isGooglePlayChannel) {
                            // Until attribution is known, the key stays in paramFunList for a
                            // later pass.
                            if (isTenjinCallback || MMKV.defaultMMKV()
                                    .containsKey("isUserOrganic")
                            ) {
                                // isUserOrganic defaults to true when it is missing, so the switch
                                // is on only for a stored non-organic user.
                                val isNonOrganic = MMKV.defaultMMKV()
                                    .getBoolean("isUserOrganic", true).not()
                                upEventAndCallback(functionKey, mConfigGameFunction.condition, isNonOrganic)
                            }
                        } else {
                            upEventAndCallback(functionKey, mConfigGameFunction.condition, false)
                        }
                    }
                    3 -> {
                        if (U8SDK.getInstance().isGooglePlayChannel) {
                            if (isTenjinCallback || MMKV.defaultMMKV()
                                    .containsKey("isUserOrganic")
                            ) {
                                val isNeedBlock =
                                    CampaignNamePaser.getCNTypeByLocal() == mConfigGameFunction.campaignName
                                upEventAndCallback(functionKey, mConfigGameFunction.condition, isNeedBlock)
                            }
                        } else {
                            upEventAndCallback(functionKey, mConfigGameFunction.condition, false)
                        }
                    }
                }
            }
            // Example: keys [A, B], with A at condition 1 and B at condition 2 on Google Play
            // before attribution. B is skipped and A is removed, so the list ends as [B] and
            // isGameSetListener stays true for a retry of B.
            if (paramFunList.isEmpty()) {
                Log.d(TAG, "Game function key switch all callback finish")
                isGameSetListener = false
            }

        }
    }

    /**
     * 通知游戏段关键开关值
     *
     * @param key
     * @param value
     */

    private fun upEventAndCallback(key: String, condition:Int,value: Boolean) {
        Log.d(TAG, "callbackToGame key: $key   value: $value")
        if (!paramFunList.isNullOrEmpty()) {
            // Removing the key marks it resolved, so each key in the list is reported once unless
            // the game passes it again.
            paramFunList.remove(key)
        }
        val mGameFunctionSwitchCallback =
            TKGCallbackManager.getInstance().mGameFunctionSwitchCallback
        mGameFunctionSwitchCallback?.onFunctionSwitchResult(key, value)
        // UserSource is an empty string when it was never stored.
        val userSource = MMKV.defaultMMKV().getString("UserSource", "")
        val map = mapOf<String, String?>(
            FUNCTION_TYPE to key,
            SOURCE_TYPE to userSource,
            CAMPAIGN_TYPE to condition.toString()
        )
        TKGProxy.onEvent(FUNCTION_INFORMATION, map)
        // Conditions 0 and 1 do not depend on attribution, so only the other conditions also log
        // the attribution-time event.
        when(condition){
            0, 1->{

            }else->{
                val tenjinTime = MMKV.defaultMMKV()
                    .getString("TENJIN_GET_USEROURCE_TIME", "")
                val mapTenjin = mapOf<String, String?>(
                    SOURCE_TYPE to userSource,
                    FUNCTION_TYPE to key,
                    Time to tenjinTime
                )
                TKGProxy.onEvent(TENJIN_TYPE, mapTenjin)
            }
        }

    }

    /**
     * True once at least 5000 ms have passed since openGameTimeMillis.
     */
    private fun isUmengInitDelayTime(): Boolean {
        val mCurrTime = System.currentTimeMillis()
        return ((mCurrTime - U8SDK.getInstance().openGameTimeMillis) >= 5000)
    }

    private fun getUmengDelayTime(): Long {
        val delayTime =
            5000 - (System.currentTimeMillis() - U8SDK.getInstance().openGameTimeMillis)
        // Example: 1200 ms after opening, the delay is 3800 ms. Once the window has passed, 100 ms
        // is used instead of zero or a negative value.
        if (delayTime <= 0) {
            return 100
        }
        return delayTime
    }
}
