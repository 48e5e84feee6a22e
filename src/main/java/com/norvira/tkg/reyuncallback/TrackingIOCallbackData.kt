/*
 * Works out whether the user came from a non-organic or organic source by an attribution query,
 * and caches the answer in MMKV under TKG_UserSource. setTrackingIOCallbackData checks that cache
 * first. On a miss it waits on the main looper, then sends an HTTP GET from a new thread, with
 * device ids from the OAID and IMEI helpers. A usable answer is stored, sent as events, and passed
 * to U8SDK.onResult and ReportData. Any other outcome goes through retry, which re-enters
 * setTrackingIOCallbackData while the shared requestNumber counter allows it.
 */
package com.norvira.tkg.reyuncallback

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.norvira.tkg.reportdata.ReportData
import com.norvira.tkg.util.DeviceUtil
import com.norvira.tkg.util.HttpUtils
import com.u8.sdk.U8SDK
import com.u8.sdk.log.Log
import com.u8.sdk.plugin.U8Action

import java.util.Locale

object TrackingIOCallbackData {

    private const val Key_Times = "Times"
    private const val Key_Pass_Time = "Pass_Time"
    private const val Key_Ad_Network = "Ad_Network"

    private const val Channel_Type = "Channel_Type"
    private const val Channel_TIme = "Channel_TIme"
    private const val Campaign_Name = "Campaign_Name"
    private const val Campaign_ID = "Campaign_ID"
    private const val Campaign_planid = "Campaign_planid"

    private const val Reyun_Try_GetInfo = "Reyun_Try_GetInfo"

    const val Reyun_Check_Start = "Reyun_Check_Start"

    private const val Reyun_Get_Time = "Reyun_Get_Time"
    private const val Reyun_CallInfo = "Reyun_CallInfo"

    /**
     * The host is read from the SDK parameters on every access, and the built-in endpoint is used
     * when tracking_io_host is absent.
     */
    private val host: String get() = U8SDK.getInstance().getSDKParams().getString("tracking_io_host", "https://uri6.com/tkio/attributionquery")

    private const val retryNumberLimit  = 20
    /**
     * requestNumber counts the requests sent and is never reset, so it also counts across retries.
     */
    private var requestNumber = 0

    fun setTrackingIOCallbackData(){
        try {
            U8Action.getInstance().onEvent(Reyun_Try_GetInfo)
            //判断mmkv 有没有注册来源
            val userSource = MMKV.defaultMMKV().getString("TKG_UserSource", "")
            // A cached source skips the query entirely; codes 990003 and 990004 report non-organic
            // (stored as its channel) and organic. A referrer or Adjust source under the same key
            // is not this query's answer.
            if(!userSource.isNullOrEmpty()){
                if("organic" != userSource && !userSource.startsWith("referrer_non_organic") && !MMKV.defaultMMKV().contains("TKG_UserSource_Adjust")){
                    U8SDK.getInstance().onResult(990003, userSource)
                    Log.d("热云回调数据  用户来源: $userSource")
                    ReportData.setMUserSource(userSource)
                    return
                }
                // An organic cache hit also sends the Channel_Type event, which the non-organic
                // hit above does not.
                if("organic" == userSource){
                    U8Action.getInstance().onEvent(Channel_Type,userSource);
                    U8SDK.getInstance().onResult(990004, userSource)
                    Log.d("热云回调数据  用户来源: $userSource")
                    ReportData.setMUserSource(userSource)
                    return
                }
            }

            Log.d("热云回调数据TrackingIOCallbackData setTrackingIOCallbackData()")
            // Each attempt waits 10 seconds and then runs the network call on a new thread,
            // because Android does not allow network calls on the main thread. With retry's 1
            // second delay, attempts come about 11 seconds apart.
            Handler(Looper.getMainLooper()).postDelayed({
                Thread{ try {
                    // The counter goes up before the request, so retry sees the number of the
                    // attempt that just failed.
                    requestNumber++
                    val result = HttpUtils.request(host)
                        .param("appkey",U8SDK.getInstance().getSDKParams().getString("RN_APP_KEY", ""))
                        .param("os", "android")
                        .param("oaid", getOAID())
                        .param("imei", getIMEI())
                        .get()
                    Log.d("热云回调数据结果: $result")
                    // Gson returns null for an empty body. A null data, a null info, or a result
                    // other than the two checked below all go to retry.
                    val data = Gson().fromJson(result, TrackingIOData::class.java)

                    if(data?.info != null && "non_organic" == data?.info?.result){
                        U8Action.getInstance().onEvent(Channel_Type,"${data?.info?.result}")
                        U8Action.getInstance().onEvent(Campaign_Name, data?.info?.planname)
                        U8Action.getInstance().onEvent(Campaign_planid, data?.info?.planid)
                        // The channel is cached rather than the word non_organic. That is why the
                        // cache check treats any value other than organic as a non-organic
                        // channel.
                        MMKV.defaultMMKV().putString("TKG_UserSource", data?.info?.channel);
                        MMKV.defaultMMKV().putString("TKG_Campaign_Name", data?.info?.planname);
                        MMKV.defaultMMKV().putString("TKG_Campaign_ID", data?.info?.planid);
                        U8SDK.getInstance().onResult(990003, "${data?.info?.channel}")
                        Log.d("热云回调数据  用户来源: ${data?.info?.channel}")
                        Log.d("${data?.info?.toString()}")
                        ReportData.setMUserSource("${data?.info?.channel}")
                    }else if(data?.info != null && "organic" == data?.info?.result){
                        U8Action.getInstance().onEvent(Channel_Type,"organic")
                        U8SDK.getInstance().onResult(990004, "organic")
                        MMKV.defaultMMKV().putString("TKG_UserSource", "organic")
                        ReportData.setMUserSource("organic")
                    }else{
                        retry()
                    }
                    Log.d("热云回调数据解析结果: $data")
                }catch (e:Exception){
                    // A failed request or an unreadable answer retries like an answer without info
                    Log.d("解析热云回调数据失败:${e.message}")
                    e.printStackTrace()
                    retry()
                } }.start()
            },10*1000L)
        }catch (e:Exception){
            // Only failures before the delayed block is posted land here; the posted block runs
            // later and has its own try.
            Log.d("解析热云回调数据失败:${e.message}")
            e.printStackTrace()
            retry()
        }
    }


    private fun retry(){
        // Retrying stops once requestNumber passes 20. For example, after the 21st request fails,
        // the check 21 <= 20 is false and nothing more is posted.
        if(requestNumber <= retryNumberLimit){
            Log.d("热云回调数据  获取失败,自动重试$requestNumber($retryNumberLimit)")
            Handler(Looper.getMainLooper()).postDelayed({
                setTrackingIOCallbackData()
            },1000)
        }
    }


    /**
     * The OAID is sent only on Android 10 and up and the IMEI only below it, so at most one of the
     * two parameters is non-empty. Both are uppercased in the default locale.
     */
    private fun getOAID() = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) DeviceUtil.oaid?.uppercase(Locale.getDefault()) ?: "" else ""
    /**
     * Below Android 10, an empty IMEI falls back to the Android ID, and then to an empty string.
     */
    private fun getIMEI() = if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) DeviceUtil.getToponIMEI().takeIf { !TextUtils.isEmpty(it) }?.uppercase(Locale.getDefault()) ?: DeviceUtil.getAndroidID(U8SDK.getInstance().application)?.uppercase(Locale.getDefault()) ?: "" else ""


}
