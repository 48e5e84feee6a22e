package com.norvira.tkg.crosspromo

import android.text.TextUtils

import com.google.gson.Gson
import com.norvira.tkg.util.HttpUtils
import com.tencent.mmkv.MMKV
import com.u8.sdk.U8SDK
import com.u8.sdk.log.Log

/**
 * Downloads the cross-promotion config from the URL in the SDK config (tkg_cross_gp_url for the
 * Google Play build, tkg_cross_cn_url for the others) and keeps it in MMKV; getBigPicConfigs()
 * reads the kept config of the current channel, or null when none has arrived yet.
 */
object ConfigFileUtil {
    private const val TAG = "ConfigFileUtil"
    private const val KEY_GP_CONFIG = "tkg_cross_gp_config"
    private const val KEY_CN_CONFIG = "tkg_cross_cn_config"

    fun downGpBigPicConfig() {
        downConfig("tkg_cross_gp_url", KEY_GP_CONFIG)
    }

    fun downCNBigPicConfig() {
        downConfig("tkg_cross_cn_url", KEY_CN_CONFIG)
    }

    fun getBigPicConfigs(): BigPicConfigs? {
        val key = if (U8SDK.getInstance().isGooglePlayChannel) KEY_GP_CONFIG else KEY_CN_CONFIG
        val json = MMKV.defaultMMKV().getString(key, "")
        if (TextUtils.isEmpty(json)) {
            return null
        }
        return try {
            Gson().fromJson(json, BigPicConfigs::class.java)
        } catch (e: Exception) {
            Log.e(TAG, "getBigPicConfigs() bad config: $e")
            null
        }
    }

    private fun downConfig(urlKey: String, configKey: String) {
        val url = U8SDK.getInstance().sdkParams.getString(urlKey)
        if (TextUtils.isEmpty(url)) {
            Log.d(TAG, "no $urlKey in the config, nothing to download")
            return
        }
        Thread {
            try {
                val json = HttpUtils.request(url).get()
                MMKV.defaultMMKV().putString(configKey, json)
                Log.d(TAG, "$urlKey downloaded: $json")
            } catch (e: Exception) {
                Log.e(TAG, "$urlKey download failed: $e")
            }
        }.start()
    }
}
