/*
 * Sets up app-wide services when the proxy application is created. It initializes MMKV and, on the
 * Google Play channel, registers DeviceIdentifier and requests the OAID through OaidGetter. It
 * schedules an install report after 2 s and starts report caching and play-time reporting unless
 * realChannel starts with "GooglePlay_". It then initializes the image cache, starts the two
 * config downloads, and registers an activity callback that schedules a launch report.
 */
package com.norvira.tkg

import android.content.Context
import android.content.res.Configuration

import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.tencent.mmkv.MMKV
import com.norvira.tkg.crosspromo.ConfigFileUtil
import com.norvira.tkg.tktrackserver.ReportEvent2Server
import com.norvira.tkg.util.imgloader.ImageCacheManager
import com.u8.sdk.IApplicationListener
import com.u8.sdk.Priority
import com.u8.sdk.U8SDK
import com.u8.sdk.base.AbsActivityCallback

class TKGApplicationListener : IApplicationListener {


    /**
     * Keeps the launch report to the first activity onCreate seen by this listener instance.
     */
    var isReportLaunch = false
    override fun priority(): Priority {
        return Priority.MIDDLE_PRIORITY
    }

    override fun onProxyCreate() {
        // MMKV.initialize must run before any MMKV.defaultMMKV() call, such as those in LevelEvent
        // and TKGActivityCallback.
        MMKV.initialize(U8SDK.getInstance().application)
        if (U8SDK.getInstance().isGooglePlayChannel) {
            //获取OAID
            DeviceIdentifier.register(U8SDK.getInstance().application)
            DeviceID.getOAID(U8SDK.getInstance().application, OaidGetter())
        }
        //上报安装
        U8SDK.getInstance().runOnMainThreadDelayed(
            {
                ReportEvent2Server.reportNormalEvent("pb_app_install")
            },
            2000
        )
        val realChannel = U8SDK.getInstance().realChannel
        // This check uses the realChannel prefix rather than isGooglePlayChannel, so the two
        // channel tests can disagree.
        if (!realChannel.startsWith("GooglePlay_")) {
            //缓存
            ReportEvent2Server.initCache()
            ReportEvent2Server.reportPlayTime()
        }

        ImageCacheManager.init(U8SDK.getInstance().application)
        ConfigFileUtil.downGpBigPicConfig()
        ConfigFileUtil.downCNBigPicConfig()


        U8SDK.getInstance().setActivityCallback(object : AbsActivityCallback() {
            override fun onCreate() {
                // The callback may fire for every activity creation, and this flag limits the
                // delayed launch report to the first one.
                if (!isReportLaunch) {
                    isReportLaunch = true
                    //上报启动
                    U8SDK.getInstance().runOnMainThreadDelayed(
                        {
                            ReportEvent2Server.reportNormalEvent("pb_app_launch")
                        },
                        2000
                    )
                }
            }

        })
    }

    override fun onProxyAttachBaseContext(base: Context?) {
        MMKV.initialize(base)

    }

    override fun onProxyConfigurationChanged(config: Configuration?) {
        //do nothing
    }

    override fun onProxyTerminate() {
        //do nothing
    }




}
