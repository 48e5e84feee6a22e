/*
 * Builds analytics records for ad revenue, in-app purchase and plain events as TKTrack objects,
 * then encrypts them and posts them on a background thread to a host read from SDK params. Each
 * public report method first checks the root-package and channel gates and builds a Log entry. It
 * then fills the shared tktrackData through getNormalTKTrackData and setCommonValue and hands it
 * to reportData. Tracks with no device id are cached as JSON in MMKV, and the timer that initCache
 * starts drains and resends them. Keys in onceUpKey are marked in MMKV after a successful send,
 * and the normal and IAP report methods skip them from then on.
 */
package com.norvira.tkg.tktrackserver

import android.os.Build
import android.text.TextUtils
import com.anythink.core.api.ATAdInfo
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.game.x6.sdk.bx.ECPMData
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.norvira.tkg.TKGProxy
import com.norvira.tkg.paymentdata.IAPReport
import com.norvira.tkg.reportdata.ReportDataJson
import com.norvira.tkg.util.AesUtils
import com.norvira.tkg.util.CountryUtils
import com.norvira.tkg.util.DeviceUtil
import com.norvira.tkg.util.HttpUtils
import com.norvira.tkg.util.TKSPUtils
import com.u8.sdk.U8SDK
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

object ReportEvent2Server {

        /**
         * Built by the first getNormalTKTrackData call and changed in place on every later report.
         * Callers on different threads share this one instance, so reportData turns it into JSON
         * before the asynchronous work starts.
         */
        var tktrackData: TKTrack? = null

        // Events that are reported only once per install
        internal val onceUpKey = arrayListOf("pd_tw_can_popup", "pb_app_install", "pd_game_novice_guide")
        /**
         * Set by initCache after it schedules its timer, so later calls return early instead of
         * starting a second timer.
         */
        var timerStart: Boolean = false
        /**
         * The body is empty, so every showSubLog call in this object prints nothing.
         */
        fun showSubLog(tag:String,str:String) {
        }

        /**
         * MMKV key for the retry cache, stored as a JSON array of TKTrack.
         */
        const val tempListKey = "tempList"

        /**
         * tkTrack is turned into trackJson on the calling thread, and encryption and HTTP then run
         * as a ThreadUtils CPU-pool task. onSuccess receives the boolean returned by
         * doInBackground.
         */
        private fun reportData(tkTrack: TKTrack, eventKey: String, value: String = "1"){
            // A track with no id is cached rather than sent now, and the initCache timer resends
            // it later.
            if (checkEvent(tkTrack)) return
            val trackJson = Gson().toJson(tkTrack)
            if (trackJson == null){
                LogUtils.d("ReportEvent2Server[DataReport]","[jsonData-json]:NULL")
                return
            }
            ThreadUtils.executeByCpu(object :ThreadUtils.Task<Boolean>(){
                override fun onSuccess(result:Boolean) {

                    // result is true only when the server answered with code 0. The MMKV entry
                    // named after the event is what isNeedUpdate checks on later calls.
                    if (result){
                        if (onceUpKey.contains(eventKey)){
                            LogUtils.d("ReportEvent2Server[DataReport]","[onSuccess]:记录单次限制事件:$eventKey")
                            val mmkv = MMKV.defaultMMKV()
                            mmkv.putString(eventKey, eventKey)
                        }
                    }else{
                        // On failure only once-only events are cached for retry, and any other
                        // failed event is not kept.
                        if (onceUpKey.contains(eventKey)){
                            // tkTrack is shared and may hold a later event by now; cache what was sent
                            saveEvent(Gson().fromJson(trackJson, TKTrack::class.java))
                        }
                    }
                }

                override fun onCancel() {
                }

                override fun onFail(t:Throwable?) {

                }

                override fun doInBackground():Boolean {
                    try {
                        // Every occurrence of the text null is removed from the JSON, including
                        // inside string values. For example, a mediation value built as "" + null
                        // reads "null" and is sent as an empty string.
                        val jsonData = trackJson.replace("null", "")

                        val currentTimeMillis = System.currentTimeMillis()
                        // AES key and IV come from the MD5 of the timestamp sent along with the data
                        val ts = EncryptUtils.encryptMD5ToString("$currentTimeMillis").lowercase(Locale.ROOT)
                        // The lowercase MD5 hex string is 32 characters long. The key is
                        // characters 0 to 15 and the IV is characters 16 to 31, so the two never
                        // overlap.
                        val key = ts.substring(0,16)
                        val iv = ts.substring(ts.length-16,ts.length)
                        val edata = AesUtils.encrypt(key,iv,jsonData)
                        val data = finalData(currentTimeMillis.toString(),edata)

                        val postDataJson = GsonUtils.toJson(data)
                        showSubLog("ReportEvent2Server[DataReport]","[postDataJson]:$postDataJson")
                        // The quote characters are stripped on the next line. An empty host
                        // returns false, which sends once-only events to the retry cache.
                        val ironsourceHost = U8SDK.getInstance().getSDKParams().getString("ironsourceHost", "")
                        val host = ironsourceHost.replace("\"","")
                        if(TextUtils.isEmpty(host)) {
                            LogUtils.d("ReportEvent2Server[DataReport]","host not set")
                            return false
                        }
                        showSubLog("ironsourceHost",host)
                        val result = HttpUtils.request(host)
                            .json(postDataJson)

                        showSubLog("ReportEvent2Server[DataReport]","[jsonData]:$jsonData")
                        showSubLog("ReportEvent2Server[DataReport]","[result]:$result")

                        // A missing or unreadable code gives -1 and counts as failure. Any
                        // exception thrown above also ends in false.
                        val code = JsonUtils.getInt(result, "code", -1)
                        if (code == 0){
                            return true
                        }
                    } catch (e: Exception) {
                        LogUtils.d("ReportEvent2Server[DataReport]","[Exception]:")
                        e.printStackTrace()
                    }
                    return false
                }

            })
        }

        /**
         * Each call creates a new Timer that runs ReportPlayTimeTask 30 s after the call and every
         * 30 s after that, so two calls run two timers.
         */
        fun reportPlayTime() {
            if (U8SDK.getInstance().isRootPackage) return
            Timer().schedule(ReportPlayTimeTask(), 30000, 30000)
        }

        /**
         * Nothing is reported for the root package or when the real channel starts with
         * GooglePlay_. Otherwise the ad data becomes a LogV inside a Log, and that Log travels in
         * the shared track.
         */
        fun reportAdEvent(eventKey: String, ecpmData: ECPMData?) {

            if (U8SDK.getInstance().isRootPackage) return

            val realChannel = U8SDK.getInstance().getRealChannel()

            if (realChannel.startsWith("GooglePlay_")){
                LogUtils.d("007 channel,don't report")
                return
            }
            LogUtils.d("ReportEvent2Server reportAdEvent", "eventKey:$eventKey    ECPMData:$ecpmData")
            var ad_platform = ecpmData?.adPlatformType
            // Only the mediation label changes here; getAdLogV makes its own choice of platform
            // name from the raw adPlatformType.
            if ("TOPON" == ad_platform) {
                ad_platform = "Topon"

                try {

                    if ("47"==ecpmData?.network_firm_id && ecpmData?.extend_data!=null) {
                        val atAdInfo = ecpmData?.extend_data as ATAdInfo
                        atAdInfo.extInfoMap["NetWorkName"].toString()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // This sets the currency on the caller's ECPMData object itself, so the USD default
            // also shows up in getSDKDto and in later uses of that object.
            if (ecpmData?.currency==null) {
                ecpmData?.currency="USD"
            }
            val logV = getAdLogV(ecpmData)
            val log = Log(eventKey, System.currentTimeMillis(), Gson().toJson(logV))
            val tTKTrackData = getNormalTKTrackData(ecpmData,"" + ad_platform,log)
            reportData(tTKTrackData, eventKey)
        }

        /**
         * Non-numeric or null publisher_revenue gives 0.0; "0.0123" gives 0.0123. For TOPON data
         * the firm and platform may be relabelled below, and for other platforms the firm is
         * network_type.
         */
        private fun getAdLogV(ecpmData: ECPMData?): LogV {
            if (ecpmData != null) {
                val revenue:Double = try {
                    ecpmData.publisher_revenue?.toDouble() ?: 0.0
                } catch (e: Exception) {
                    0.0
                }

                var adPlatformType: String? = ecpmData?.adPlatformType
                var ad_firm: String? = ecpmData.network_firm_id
                // Firm id 47 becomes platform MAX, with the firm taken from the NetWorkName extra.
                // Firm id 53 becomes platform IS, with the firm parsed from
                // is_mediation_impression_data. If extend_data is not an ATAdInfo, the cast throws
                // and is caught, and the original values stay.
                if (TextUtils.equals(adPlatformType, "TOPON")) {
                    try {

                        val atAdInfo = ecpmData?.extend_data as ATAdInfo
                        if ("47"==ecpmData?.network_firm_id) {
                            adPlatformType = "MAX"
                            ReportDataJson.getNetWorkName(ecpmData?.network_firm_id)
                            ad_firm = atAdInfo.getExtInfoMap().get("NetWorkName").toString()
                        }
                        if ("53"==ecpmData?.network_firm_id) {
                            adPlatformType = "IS"
                            val adNetwork = atAdInfo.getExtInfoMap().get("is_mediation_impression_data").toString()
                            adNetwork?.also {
                                if (!TextUtils.isEmpty(it)) {
                                    // For a string such as adNetwork:'ironSource',revenue:0.1, the
                                    // comma split gives adNetwork:'ironSource'. Splitting that on
                                    // the colon gives two parts, and removing the quotes leaves
                                    // ironSource. Fields with more than one colon are skipped, and
                                    // the last matching field wins.
                                    val fields = it.split(",")
                                    fields.forEach {
                                        if (it.contains("adNetwork")) {
                                            val keyValue = it.split(":")
                                            if (keyValue.size == 2) {
                                                ad_firm = keyValue.get(1)
                                                ad_firm =
                                                    ad_firm?.replace("'", "")?.replace("\"", "")
                                            }

                                        }
                                    }
                                }
                            }

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    ad_firm = ecpmData.network_type
                }
                return LogV(
                    adPlatformType,
                    ecpmData.currency,
                    ecpmData.network_placement_id,
                    revenue,
                    ad_firm
                )

            }else {
                // With no ECPMData the log value carries empty strings, USD and 0.0.
                return LogV("", "USD", "", 0.0, "")
            }
        }

        fun initCache() {
            if (timerStart) return
            // Periodically resend events cached while no device id was available
            Timer().schedule(object: TimerTask() {override fun run() {
            // The cache is read and removed while holding the object's monitor, the same lock that
            // the @Synchronized saveEvent uses. An event saved at the same moment therefore cannot
            // land between the read and the clear and be lost.
            val tempTrackList = synchronized(ReportEvent2Server) { getCacheEvent().also { clearEvent() } }
            LogUtils.d("ReportEvent2Server retry ","tempTrackList.size:${tempTrackList.size}")
            if (tempTrackList.isNotEmpty()){
                tempTrackList.forEach{trackObj ->
                    val newTrackObj = setCommonValue(trackObj)
                    LogUtils.d("ReportEvent2Server retry ","newTrackObj:" + newTrackObj)
                    newTrackObj?.log?.also{
                        // Only the first log entry supplies the event key and value passed on, and
                        // that key decides the once-only handling in reportData.
                        val logItem = it[0]
                        logItem?.also{
                            reportData(newTrackObj, "" + logItem.k, "" + logItem.v)
                        }
                    }
                }
                tempTrackList.clear()
            }}
            }, 10000, 10000)
            timerStart = true
        }

        // True when the event has no device id yet and was cached for the timer to send instead
        private fun checkEvent(tKTrack: TKTrack): Boolean {
            // The event counts as lacking a device id only when all three ids are empty.
            if (TextUtils.isEmpty(tKTrack.gaid) && TextUtils.isEmpty(tKTrack.oaid) && TextUtils.isEmpty(tKTrack.tenjin_gaid)){
                LogUtils.d("ReportEvent2Server no gaid,  cache event","TKTrack:" + tKTrack)
                saveEvent(tKTrack)
                return true
            }
            return false
        }

        /**
         * Read, append and write under one lock, so two saves at the same time cannot overwrite
         * each other's list. If an exception occurs, the event is not stored.
         */
        @Synchronized
        private fun saveEvent(tKTrack: TKTrack){
            try {
                val tempTrackList = getCacheEvent()
                tempTrackList.add(tKTrack)
                LogUtils.d("ReportEvent2Server saveEvent","tKTrack:" + tKTrack)
                LogUtils.d("ReportEvent2Server saveEvent","tempTrackList:" + tempTrackList)
                MMKV.defaultMMKV().encode(tempListKey, GsonUtils.toJson(tempTrackList))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Removes the whole cached list, not single entries.
         */
        private fun clearEvent(){
            LogUtils.d("ReportEvent2Server clearEvent")
            MMKV.defaultMMKV().remove(tempListKey)
        }

        /**
         * Always returns a new list. Missing, empty or malformed JSON gives an empty list.
         */
        private fun getCacheEvent(): MutableList<TKTrack> {
            val tempTrackList = arrayListOf<TKTrack>()
            try {
                val json = MMKV.defaultMMKV().decodeString(tempListKey)
                LogUtils.d("ReportEvent2Server Event Cache","json:" + json)
                if (!TextUtils.isEmpty(json)) {
                    val type = object : TypeToken<ArrayList<TKTrack>>() {}.type
                    val fromJson: ArrayList<TKTrack> = GsonUtils.fromJson(json, type)
                    tempTrackList.addAll(fromJson)
                    LogUtils.d("ReportEvent2Server tempTrackList",tempTrackList.toString())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return tempTrackList
        }

        /**
         * The value is wrapped in EventV and serialized into the log's value field. Once-only keys
         * that are already marked in MMKV are skipped before any track is built.
         */
        fun reportNormalEvent(eventKey: String, value: String = "1") {
            if (U8SDK.getInstance().isRootPackage) return

            val realChannel = U8SDK.getInstance().getRealChannel()

            if (realChannel.startsWith("GooglePlay_")){
                LogUtils.d("007 channel,don't report")
                return
            }
            LogUtils.d("reportNormalEvent", "eventKey:$eventKey    value:$value")
            if (!isNeedUpdate(eventKey)){
                LogUtils.d("reportNormalEvent", "eventKey:$eventKey is already up,not to report")
                return
            }

            val logV = EventV(value)
            val log = Log(eventKey, System.currentTimeMillis(), Gson().toJson(logV))
            val tktData = getNormalTKTrackData(null, "", log)
            reportData(tktData, eventKey)

        }

        /**
         * Same path as reportNormalEvent, except the value travels with its currency in IAPEventV.
         */
        fun reportIAPNormalEvent(eventKey: String, value: String = "1",currency:String) {
            if (U8SDK.getInstance().isRootPackage) return
            val realChannel = U8SDK.getInstance().getRealChannel()

            if (realChannel.startsWith("GooglePlay_")){
                LogUtils.d("007 channel,don't report")
                return
            }
            LogUtils.d("reportNormalEvent", "eventKey:$eventKey    value:$value")
            if (!isNeedUpdate(eventKey)){
                LogUtils.d("reportNormalEvent", "eventKey:$eventKey is already up,not to report")
                return
            }

            val logV = IAPEventV(value,currency)
            val log = Log(eventKey, System.currentTimeMillis(), Gson().toJson(logV))
            val tktData = getNormalTKTrackData(null, "", log)
            reportData(tktData, eventKey)

        }

        /**
         * Only onceUpKey entries are gated. Any key present in the default MMKV instance counts as
         * already sent.
         */
        private fun isNeedUpdate(key: String): Boolean {
            return if (onceUpKey.contains(key)) {
                val defaultMMKV = MMKV.defaultMMKV()
                !defaultMMKV.containsKey(key)
            }else{
                true
            }
        }


        /**
         * The first call builds the whole record, including app, device, locale, screen and
         * install data, so those values are captured once per process. Later calls replace only
         * mediation, sdk, log and the user and account fields, then refresh the common values on
         * the same instance.
         */
        private fun getNormalTKTrackData(ecpmData: ECPMData?, ad_platform: String? = "ad_platform", log: Log): TKTrack {

            if (tktrackData == null) {
                tktrackData = TKTrack(
                    "",
                    AppUtils.getAppName(),
                    AppUtils.getAppVersionName(),
                    AppUtils.getAppVersionCode().toString(),
                    "" + U8SDK.getInstance().getSDKParams().getString("tk_app_id"),
                    Build.BRAND,
                    U8SDK.getInstance().getChannel(),
                    "" + CountryUtils.getCountryByLanguage(),
                    MMKV.defaultMMKV().getString("Tenjin_DeviceId", ""),
                    getGAID(),
                    "" + DeviceID.getOAID()
                    , "" + DeviceIdentifier.getOAID(U8SDK.getInstance().application)
                    , "" + MMKV.defaultMMKV().getString("Tenjin_GAID", ""),
                    AppUtils.getAppPackageName(),
                    "",
                    "",
                    "" + DeviceIdentifier.getIMEI(U8SDK.getInstance().application),
                    "" + NetworkUtils.getIPAddress(true), LanguageUtils.getSystemLanguage().language, mutableListOf(log),
                    "" + DeviceUtils.getMacAddress(), ad_platform, IAPReport.totalMemory(), IAPReport.memoryLeft(), "", DeviceUtils.getModel(),
                    NetworkUtils.getNetworkType().name.replace("NETWORK_", ""),
                    Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")",
                    "Android",
                    MMKV.defaultMMKV().getString("referrerUrl","").toString(),
                    "" + ScreenUtils.getScreenWidth() + "x" + ScreenUtils.getAppScreenHeight(),
                    getSDKDto(ecpmData), Tenjin(
                        "" + MMKV.defaultMMKV().getString("TKG_Campaign_ID", ""),
                        "" + MMKV.defaultMMKV().getString("TKG_Campaign_Name", ""),
                        "" + MMKV.defaultMMKV().getString("Tenjin_GAID", ""),
                        "" + MMKV.defaultMMKV().getString("Tenjin_DeviceId", ""),
                        "" + MMKV.defaultMMKV().getString("TKG_UserSource", "")
                    ),
                    TKSPUtils.getString("GAME_USER_ID","")?.let { it.ifEmpty { TKSPUtils.getString("user_id","") }},
                    TKSPUtils.getString("GAME_THIRD_ACCOUNT",""),
                    TKSPUtils.getString("GAME_THIRD_ACCOUNT_TYPE","")
                )

                setCommonValue(tktrackData)
                return tktrackData as TKTrack
            }

            tktrackData?.mediation = ad_platform
            tktrackData?.sdk = getSDKDto(ecpmData)

            tktrackData?.log = mutableListOf(log)
            // When GAME_USER_ID is empty, the value stored under user_id is used instead.
            tktrackData?.user_id = TKSPUtils.getString("GAME_USER_ID","")?.let { it.ifEmpty { TKSPUtils.getString("user_id","") }}
            tktrackData?.third_account = TKSPUtils.getString("GAME_THIRD_ACCOUNT","")
            tktrackData?.third_type = TKSPUtils.getString("GAME_THIRD_ACCOUNT_TYPE","")

            setCommonValue(tktrackData)
            return tktrackData as TKTrack
        }

        /**
         * Overwrites ip, free memory, network type, referrer, the Tenjin block and the three ids
         * on the given track and returns that same object. A null track gives null.
         */
        internal fun setCommonValue(track: TKTrack?): TKTrack? {
            track?.ip = "" + NetworkUtils.getIPAddress(true)
            track?.memoryLeft = IAPReport.memoryLeft()
            track?.network_type = NetworkUtils.getNetworkType().name.replace("NETWORK_", "")
            track?.referrer = MMKV.defaultMMKV().getString("referrerUrl","").toString()
            track?.tenjin = Tenjin(
                "" + MMKV.defaultMMKV().getString("TKG_Campaign_ID", ""),
                "" + MMKV.defaultMMKV().getString("TKG_Campaign_Name", ""),
                "" + MMKV.defaultMMKV().getString("Tenjin_GAID", ""),
                "" + MMKV.defaultMMKV().getString("Tenjin_DeviceId", ""),
                "" + MMKV.defaultMMKV().getString("TKG_UserSource", "")
            )
            val tenjinGAID = MMKV.defaultMMKV().getString("Tenjin_GAID", "")
            // The OAID is tried first and DeviceUtil.getGAID second. The result is written to both
            // oaid and gaid, which replaces the value getGAID gave when the track was first built.
            var localGaid = DeviceIdentifier.getOAID(U8SDK.getInstance().application)
            if (TextUtils.isEmpty(localGaid)){
                localGaid = DeviceUtil.getGAID(U8SDK.getInstance().application)
                LogUtils.d("localGaid2:" + localGaid)
            }
            val tenjinDeviceID = MMKV.defaultMMKV().getString("Tenjin_DeviceId", "")

            // The local id takes precedence over the Tenjin GAID
            var finalDeviceID = ""
            // With tenjinGAID "a" and an empty localGaid, deviceid is "a". If both are set,
            // deviceid is the local value.
            if (!TextUtils.isEmpty(tenjinGAID)){
                finalDeviceID = "" + tenjinGAID
            }
            if (!TextUtils.isEmpty(localGaid)){
                finalDeviceID = "" + localGaid
            }
            track?.tenjinAnalyticsInstallationId=tenjinDeviceID
            android.util.Log.d("ReportEvent","Got Tenjin AnalyticsInstallationId:"+tenjinDeviceID)
            track?.oaid=localGaid
            track?.gaid=localGaid
            track?.tenjin_gaid=tenjinGAID
            track?.deviceid=finalDeviceID

            return track
        }

        /**
         * With no ECPMData the result is null, so Gson leaves out the sdk field. Each field has ""
         * prepended, so a null member becomes the text null, and reportData later strips that
         * text.
         */
        private fun getSDKDto(ecpmData: ECPMData?): Sdk? {
            if (ecpmData==null) {
                return null
            }
            return Sdk(
                "" + ecpmData.adunit_id,
                "" + ecpmData.currency,
                "" + ecpmData.ecpm_level,
                "" + ecpmData.id,
                "" + ecpmData.network_placement_id,
                "" + ecpmData.adsource_isheaderbidding,
                "" + ecpmData.network_type,
                "" + ecpmData.adunit_format,
                "" + ecpmData.segment_id,
                "" + ReportDataJson.getNetWorkName(ecpmData.network_firm_id),
                "" + ecpmData.publisher_revenue,
                "" + ecpmData.precision,
                "" + ecpmData.creativeIdentifier,
                "" + ecpmData.network_firm_id,
                "" + ecpmData.adsource_index,
                "" + ecpmData.adsource_id,
                "" + ecpmData.country,
                "" + ecpmData.adsource_price
            )
        }

        /**
         * Tries Adjust_GAID from MMKV first, then TKGProxy.GAID, then the OAID. The result is used
         * only when the shared track is first built.
         */
        private fun getGAID(): String {
            val adjustGaid: String =
                "" + MMKV.defaultMMKV().getString("Adjust_GAID", "")

            if (!TextUtils.isEmpty(adjustGaid)) {

                return adjustGaid
            }
            if (!TextUtils.isEmpty(TKGProxy.GAID)) {
                return TKGProxy.GAID
            }
            val oaid = DeviceIdentifier.getOAID(U8SDK.getInstance().context)
            return oaid
        }

}
