/*
 * Builds a purchase record from the call's arguments, values that other parts of the SDK stored in
 * MMKV, and device and app info. The record is kept in a JSON list under IAP_REPORT_CACHE before
 * it is posted. Each post runs on an IO thread, and only a reply whose code is 0 deletes the
 * matching cache entry, so a record whose post failed stays and is posted again by
 * loadCacheIapData. getCache, addCache and removeCache share this object's lock, so each
 * read-modify-write of the list finishes before another starts.
 */
package com.norvira.tkg.paymentdata

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.norvira.tkg.TKGProxy
import com.norvira.tkg.user.Ext
import com.norvira.tkg.util.CountryUtils
import com.norvira.tkg.util.HttpUtils
import com.norvira.tkg.util.TKSPUtils
import com.u8.sdk.U8SDK

/**
 * Purchase reports: each purchase is kept in a cache until the server at the config's
 * "tkg_iap_url" answers code 0; loadCacheIapData sends the cached ones again. As with the event
 * reports, nothing goes out from the root package or a "GooglePlay_" real channel.
 */
object IAPReport {

    private const val CACHE_KEY = "IAP_REPORT_CACHE"

    fun getIAPDataData(
        price: String,
        productId: String,
        orderId: String,
        purchaseToken: String,
        currency: String,
        paymentMethod: String,
        iapName: String,
        gameOrderId: String,
        gameExtra: String?
    ): IAPData {
        val mmkv = MMKV.defaultMMKV()
        // A non-empty Adjust_GAID wins, and an empty or missing one falls back to TKGProxy.GAID.
        val gaid = mmkv.getString("Adjust_GAID", "").takeUnless { it.isNullOrEmpty() } ?: TKGProxy.GAID
        // user_id prefers GAME_USER_ID and uses user_id only when that is empty, and a null read
        // ends as "". network_type drops the enum prefix, so NETWORK_WIFI becomes WIFI. idfa, idfv
        // and sign are sent as empty strings.
        return IAPData(
            user_id = TKSPUtils.getString("GAME_USER_ID", "")?.let { it.ifEmpty { TKSPUtils.getString("user_id", "") } } ?: "",
            user_type = Ext.getUserType(),
            ad_network = mmkv.getString("TKG_UserSource", "") ?: "",
            adgroup = mmkv.getString("TKG_Group_Name", "") ?: "",
            adid = mmkv.getString("Adjust_ADID", "") ?: "",
            android_id = "" + DeviceUtils.getAndroidID(),
            app_name = AppUtils.getAppName(),
            app_u8id = "" + U8SDK.getInstance().getSDKParams().getString("tk_app_id", ""),
            app_version = AppUtils.getAppVersionName(),
            app_version_code = AppUtils.getAppVersionCode().toString(),
            brand = Build.BRAND,
            campaign = mmkv.getString("TKG_Campaign_Name", "") ?: "",
            channel = "" + U8SDK.getInstance().getChannel(),
            country = "" + CountryUtils.getCountryByLanguage(),
            creative = mmkv.getString("Adjust_creative", "") ?: "",
            currency = currency,
            device_type = if (DeviceUtils.isTablet()) "tablet" else "phone",
            fire_adid = mmkv.getString("AmazonAdId", "") ?: "",
            gaid = gaid,
            game_order_id = gameOrderId,
            iap_name = iapName,
            idfa = "",
            idfv = "",
            ip = "" + NetworkUtils.getIPAddress(true),
            language = LanguageUtils.getSystemLanguage().language,
            memory = totalMemory(),
            memory_usage = memoryLeft(),
            model = DeviceUtils.getModel(),
            network_type = NetworkUtils.getNetworkType().name.replace("NETWORK_", ""),
            oaid = "" + DeviceIdentifier.getOAID(U8SDK.getInstance().application),
            order_id = orderId,
            package_name = AppUtils.getAppPackageName(),
            payment_method = paymentMethod,
            platform = "Android",
            price = price,
            product_id = productId,
            purchase_token = purchaseToken,
            referrer = mmkv.getString("referrerUrl", "") ?: "",
            screen_size = "" + ScreenUtils.getScreenWidth() + "x" + ScreenUtils.getAppScreenHeight(),
            sign = "",
            ts = System.currentTimeMillis().toString(),
            ua = System.getProperty("http.agent") ?: "",
            game_extra_param = gameExtra
        )
    }

    /**
     * The record is cached before the post starts, so a post that fails or never finishes leaves
     * it for loadCacheIapData.
     */
    fun report(iapData: IAPData) {
        if (!canReport()) return
        addCache(iapData)
        send(iapData)
    }

    /**
     * Posts every cached record without removing it first, and each one leaves the cache only
     * through its own successful reply.
     */
    fun loadCacheIapData() {
        if (!canReport()) return
        getCache().forEach { send(it) }
    }

    /** Total memory of the device in MB. */
    fun totalMemory(): String = "" + memoryInfo().totalMem / 1024 / 1024

    /** Available memory of the device in MB. */
    fun memoryLeft(): String = "" + memoryInfo().availMem / 1024 / 1024

    /**
     * Fills a MemoryInfo from ActivityManager. totalMem and availMem are in bytes, so dividing by
     * 1024 twice gives MB; for example, 4294967296 bytes becomes "4096".
     */
    private fun memoryInfo(): ActivityManager.MemoryInfo {
        val info = ActivityManager.MemoryInfo()
        val am = U8SDK.getInstance().application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        am.getMemoryInfo(info)
        return info
    }

    /**
     * Both report and loadCacheIapData stop here for the root package or for a real channel such
     * as "GooglePlay_x", so nothing is cached or posted there.
     */
    private fun canReport(): Boolean {
        if (U8SDK.getInstance().isRootPackage) return false
        if (U8SDK.getInstance().getRealChannel().startsWith("GooglePlay_")) {
            LogUtils.d("007 channel,don't report")
            return false
        }
        return true
    }

    /**
     * Success means the reply has an int "code" of 0. A missing code reads as -1, and an empty URL
     * or any exception gives false; in each of these cases the record stays cached.
     */
    private fun send(iapData: IAPData) {
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean {
                try {
                    val url = U8SDK.getInstance().getSDKParams().getString("tkg_iap_url", "")
                    if (TextUtils.isEmpty(url)) {
                        LogUtils.d("IAPReport", "tkg_iap_url not set")
                        return false
                    }
                    val result = HttpUtils.request(url).json(GsonUtils.toJson(iapData))
                    LogUtils.d("IAPReport", "[result]:$result")
                    return JsonUtils.getInt(result, "code", -1) == 0
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return false
            }

            // Only a true result removes the record, and false keeps it for the next
            // loadCacheIapData.
            override fun onSuccess(result: Boolean) {
                if (result) removeCache(iapData)
            }
        })
    }

    @Synchronized
    private fun getCache(): MutableList<IAPData> {
        // A missing or empty value, or JSON that Gson turns into null, gives a new empty list that
        // callers can add to.
        val json = MMKV.defaultMMKV().decodeString(CACHE_KEY)
        if (TextUtils.isEmpty(json)) return arrayListOf()
        val type = object : TypeToken<ArrayList<IAPData>>() {}.type
        return GsonUtils.fromJson<ArrayList<IAPData>>(json, type) ?: arrayListOf()
    }

    @Synchronized
    private fun addCache(iapData: IAPData) {
        val list = getCache()
        list.add(iapData)
        MMKV.defaultMMKV().encode(CACHE_KEY, GsonUtils.toJson(list))
    }

    @Synchronized
    private fun removeCache(iapData: IAPData) {
        val list = getCache()
        // List.remove drops the first entry equal to iapData by IAPData's equals. If none matches,
        // the list is written back unchanged.
        list.remove(iapData)
        MMKV.defaultMMKV().encode(CACHE_KEY, GsonUtils.toJson(list))
    }
}
