/*
 * Turns one ad impression (ECPMData) into a ReportData. It copies the impression's fields and adds
 * the network name, the stored user source, app and channel info, the GAID and the time. The
 * record is then posted once on an IO thread. Unlike the purchase reports, nothing is kept, so a
 * post that fails or answers a non-zero code is not sent again.
 */
package com.norvira.tkg.reportdata;

import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.game.x6.sdk.bx.ECPMData;
import com.tencent.mmkv.MMKV;
import com.norvira.tkg.util.HttpUtils;
import com.u8.sdk.U8SDK;

/**
 * The ad revenue upload: reportTopon makes a record from an impression, upData2Server posts it as
 * JSON to the config's "tkg_topon_url". As with the event reports, nothing goes out from the root
 * package or a "GooglePlay_" real channel.
 */
public class ReportDataJson {

    /** The ad network name of a TopOn network firm id (TopOn's list); an unknown id is returned as is. */
    public static String getNetWorkName(String networkFirmId) {
        // A Java switch on a null String throws NullPointerException, so a null id is answered
        // with an empty string first.
        if (networkFirmId == null) {
            return "";
        }
        switch (networkFirmId) {
            case "1": return "Facebook";
            case "2": return "Admob";
            case "3": return "Inmobi";
            case "5": return "Applovin";
            case "6": return "Mintegral";
            case "8": return "GDT";
            case "9": return "Chartboost";
            case "10": return "Tapjoy";
            case "11": return "Ironsource";
            case "12": return "UnityAds";
            case "13": return "Vungle";
            case "14": return "AdColony";
            case "15": return "CSJ";
            case "47": return "Max";
            case "50": return "Pangle";
            default: return networkFirmId;
        }
    }

    public static ReportData reportTopon(ECPMData ecpmData) {
        ReportData data = new ReportData();
        data.ad_platform = ecpmData.getAdPlatformType();
        data.ad_type = ecpmData.getAdType();
        data.ecpm = ecpmData.getEcpm();
        data.publisher_revenue = ecpmData.publisher_revenue;
        data.currency = ecpmData.getCurrency();
        data.precision = ecpmData.precision;
        data.network_firm_id = ecpmData.network_firm_id;
        data.network_name = getNetWorkName(ecpmData.network_firm_id);
        data.adsource_id = ecpmData.adsource_id;
        data.adunit_id = ecpmData.adunit_id;
        data.adunit_format = ecpmData.adunit_format;
        data.country = ecpmData.country;
        // Reads the static user source at call time, so a record made before the attribution query
        // sets it carries the initial empty value.
        data.user_source = ReportData.getMUserSource();
        data.package_name = AppUtils.getAppPackageName();
        data.app_version = AppUtils.getAppVersionName();
        data.channel = U8SDK.getInstance().getChannel();
        // The GAID comes only from Adjust_GAID, with no fallback, so it is empty until that key is
        // stored.
        data.gaid = MMKV.defaultMMKV().getString("Adjust_GAID", "");
        data.ts = "" + System.currentTimeMillis();
        return data;
    }

    /**
     * The checks run in order: root package, then a "GooglePlay_" real channel, then a missing
     * tkg_topon_url. Any of them ends the call before a thread is used.
     */
    public static void upData2Server(final ReportData data) {
        if (U8SDK.getInstance().isRootPackage()) {
            return;
        }
        if (U8SDK.getInstance().getRealChannel().startsWith("GooglePlay_")) {
            LogUtils.d("007 channel,don't report");
            return;
        }
        final String url = U8SDK.getInstance().getSDKParams().getString("tkg_topon_url", "");
        if (TextUtils.isEmpty(url)) {
            LogUtils.d("ReportDataJson", "tkg_topon_url not set");
            return;
        }
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                // An exception from the request leaves doInBackground, and then no result reaches
                // onSuccess.
                String result = HttpUtils.request(url).json(GsonUtils.toJson(data));
                LogUtils.d("ReportDataJson", "[result]:" + result);
                return JsonUtils.getInt(result, "code", -1) == 0;
            }

            @Override
            public void onSuccess(Boolean result) {
            }
        });
    }
}
