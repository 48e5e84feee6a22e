/*
 * Handles each ad revenue report delivered as ECPMData and passes it to every consumer in a fixed
 * order. The order is: child listeners held by TKGCallbackManager, an ad_impression custom event,
 * the game's revenue callback, TOPON-only analytics, revenueToFirebase on the Google Play channel,
 * the server upload and revenue totals, per-ad-type counters and show events, and finally a
 * reflective impression report. Most steps sit in their own try block, so a failure is printed and
 * the next step still runs. The class keeps no fields; shared state lives in the
 * TKGCallbackManager, TKGAnalytics, EventUpLoader and ReportEvent2Server singletons.
 */
package com.norvira.tkg;

import android.text.TextUtils;

import com.game.x6.sdk.bx.ECPMData;
import com.game.x6.sdk.bx.IECPMListener;
import com.norvira.tkg.analytics.EventUpLoader;
import com.norvira.tkg.analytics.TKGAnalytics;
import com.norvira.tkg.reportdata.ReportDataJson;
import com.norvira.tkg.tktrackserver.ReportEvent2Server;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.log.Log;
import com.u8.sdk.plugin.U8Action;
import com.u8.sdk.utils.Reflector;

import java.util.List;
import java.util.Locale;

public class TKGECPMListenerJava implements IECPMListener {

    @Override
    public void onECPMInfo(ECPMData ecpmData) {
        // A null report returns at once, before any listener, callback or upload sees it.
        if (ecpmData == null) {
            return;
        }
        try {
            Log.d("ECPM->TKGECPMListener: " + ecpmData.toString());
            // Child listeners run before the ad_impression event and share its try block, so a
            // listener that throws also skips upGpImpression; callback2Game sits in a separate try
            // and still runs.
            callbackAllListener(ecpmData);
            upGpImpression(ecpmData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            callback2Game(ecpmData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This check sits outside any try; a report without a platform type skips it.
        if (ecpmData.getAdPlatformType() != null && ("TOPON".equals(ecpmData.getAdPlatformType().toUpperCase(Locale.getDefault()))
                || "TOPON_TW".equals(ecpmData.getAdPlatformType().toUpperCase(Locale.getDefault())))) {
            try {
                // getEcpm is text; if it does not parse as a double, the error is printed and the
                // max-eCPM save is skipped, while the setAdShow call below still runs.
                EventUpLoader.INSTANCE.saveMaxEcpm(Double.parseDouble(ecpmData.getEcpm()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // network_firm_id is parsed to an int and mapped by getAdPlatform, e.g. "28" gives
                // "ks" and an unlisted "99" gives "other"; the third argument is the literal
                // string "1".
                TKGAnalytics.INSTANCE.setAdShow(getAdPlatform(Integer.parseInt(ecpmData.network_firm_id)), ecpmData.adsource_id, "1");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // This call sits outside any try block, so an exception from it leaves onECPMInfo and none
        // of the later steps run.
        if (U8SDK.getInstance().isGooglePlayChannel()) {
            TKGAnalytics.INSTANCE.revenueToFirebase(ecpmData.publisher_revenue);
        }


        try {

            // The upload comes first; if building or sending the report, or parsing
            // publisher_revenue, throws, saveAdRevenue is skipped. For example, publisher_revenue
            // "0.0123" is saved as 0.0123.
            ReportDataJson.upData2Server(ReportDataJson.reportTopon(ecpmData));
            Log.d("ECPM->TKGECPMListener: TKGAnalytics.saveAdRevenue(it) publisher_revenue: " + Double.parseDouble(ecpmData.publisher_revenue));
            TKGAnalytics.INSTANCE.saveAdRevenue(Double.parseDouble(ecpmData.publisher_revenue));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // ad types: 1 splash, 2 banner, 3 interstitial, 4 reward, 5 native
            if (ecpmData.getAdType() == 3 || ecpmData.getAdType() == 4) {
                TKGAnalytics.INSTANCE.saveIvRvTimes();
            }
            // A reward ad (type 4) has already bumped saveIvRvTimes above, so it is counted in
            // both totals; an interstitial (type 3) is counted only in the first.
            if (ecpmData.getAdType() == 4) {
                TKGAnalytics.INSTANCE.saveRvTimes();
                EventUpLoader.INSTANCE.rewardEcpm(ecpmData);
                ReportEvent2Server.INSTANCE.reportAdEvent("pb_ad_reward_show",ecpmData);

            }
            if (ecpmData.getAdType() == 3) {
                EventUpLoader.INSTANCE.interEcpm(ecpmData);
                ReportEvent2Server.INSTANCE.reportAdEvent("pb_ad_fullvideo_show",ecpmData);

            }
            if (ecpmData.getAdType() == 2) {
                ReportEvent2Server.INSTANCE.reportAdEvent("pb_ad_banner_show",ecpmData);
            }
            if (ecpmData.getAdType() == 1) {
                ReportEvent2Server.INSTANCE.reportAdEvent("pb_ad_splash_show",ecpmData);
            }
            if (ecpmData.getAdType() == 5) {
                ReportEvent2Server.INSTANCE.reportAdEvent("pb_ad_native_show",ecpmData);
            }


            // These run for every ad type, including values outside 1 to 5, but a throw from any
            // type-specific call above skips them.
            EventUpLoader.INSTANCE.adEcpm(ecpmData);
            TKGAnalytics.INSTANCE.saveShowAdRevenue(Double.parseDouble(ecpmData.publisher_revenue));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The impression report is attempted only when this class is present at run time;
            // otherwise the method ends here.
            if (Reflector.hasClass("com.u8.sdk.action.tenjin.TenjinEventAdImpression")) {
                String methodTenjin = "";
                String platform = ecpmData.getAdPlatformType();
                if (TextUtils.isEmpty(platform)) {
                    // This return leaves onECPMInfo, but this is the last step, so nothing else is
                    // skipped.
                    return;
                }
                if (platform.contains("MAX")) {
                    methodTenjin = "eventAdImpressionAppLovin";
                }
                // This is checked after the MAX test, so a platform containing both substrings
                // uses the TOPON method. contains is case-sensitive, unlike the upper-cased
                // comparison above: "TOPON_TW" matches here, "topon" does not.
                if (platform.contains("TOPON")) {
                    methodTenjin = "eventAdImpressionTopOn";
                }
                Log.d("上报广告收益到Tenjin");
                // Calls the chosen static method that takes one Object parameter, passing the raw
                // extend_data; reflection failures are caught and printed below.
                Reflector.on("com.u8.sdk.action.tenjin.TenjinEventAdImpression").method(methodTenjin, Object.class).callStatic(ecpmData.extend_data);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Does nothing when no revenue callback is set. The ad type is sent as its decimal string and
     * the revenue as its raw text (a null publisher_revenue becomes "null"); an empty or null
     * currency falls back to "USD".
     */
    private void callback2Game(ECPMData ecpmData) {
        if (TKGCallbackManager.Companion.getInstance().getMAdsRevenueCallback() != null) {
            TKGCallbackManager.Companion.getInstance().getMAdsRevenueCallback().revenueHandle("" + ecpmData.getAdType(), "" + ecpmData.publisher_revenue, TextUtils.isEmpty(ecpmData.getCurrency()) ? "USD" : ecpmData.getCurrency());
        }
    }

    /**
     * Passes the same ECPMData object to each child listener in list order; a listener that throws
     * ends the loop, so later listeners miss that report.
     */
    private void callbackAllListener(ECPMData ecpmData) {
        List<IECPMListener> listeners = TKGCallbackManager.Companion.getInstance().getMChildIECPMListeners();
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onECPMInfo(ecpmData);
        }
    }

    /**
     * Maps a network firm id to a short platform label; any id not listed in the switch yields
     * "other".
     */
    private String getAdPlatform(int network_firm_id) {
        String platfrom = "other";
        switch (network_firm_id) {
            case 1:
                platfrom = "facebook";
                break;
            case 2:
                platfrom = "admob";
                break;
            case 6:
                platfrom = "mintegral";
                break;
            case 8:
                platfrom = "ylh";
                break;
            case 11:
                platfrom = "is";
                break;
            case 12:
                platfrom = "unity";
                break;
            case 13:
                platfrom = "vungle";
                break;
            case 15:
                platfrom = "csj";
                break;
            case 17:
                platfrom = "oneway";
                break;
            case 22:
                platfrom = "bqt";
                break;
            case 28:
                platfrom = "ks";
                break;
            case 29:
                platfrom = "sigmob";
                break;
            case 51:
                platfrom = "klein";
                break;
            default:
                break;
        }
        return platfrom;
    }

    /**
     * 上报广告展示收益事件（ad_impression）
     */
    private void upGpImpression(ECPMData ecpmData) {
        // A new SDKParams is built for each impression, so no values carry over between reports.
        SDKParams sdkParams = new SDKParams();
        try {
            // AD_PLATFORM is added only for TOPON and TOPON_TW. A null platform type throws here
            // and is caught, and the event is still sent without that key.
            if ("TOPON".equals(ecpmData.getAdPlatformType().toUpperCase(Locale.getDefault()))
                    || "TOPON_TW".equals(ecpmData.getAdPlatformType().toUpperCase(Locale.getDefault()))) {
                sdkParams.put("AD_PLATFORM", getAdPlatform(Integer.parseInt(ecpmData.network_firm_id)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // String concatenation turns a null field into the text "null" rather than leaving the key
        // out.
        sdkParams.put("AD_SOURCE", "" + ecpmData.adsource_id);
        sdkParams.put("AD_FORMAT", "" + ecpmData.adunit_format);
        sdkParams.put("AD_UNIT_NAME", "" + ecpmData.adunit_id);
        sdkParams.put("CURRENCY", TextUtils.isEmpty(ecpmData.getCurrency()) ? "USD" : ecpmData.getCurrency());
        // This parse is not guarded here, so a non-numeric publisher_revenue throws to
        // onECPMInfo's catch, skipping the event.
        sdkParams.put("VALUE", Double.parseDouble(ecpmData.publisher_revenue));
        android.util.Log.d("firebase_upGpImpression", "sdkParams: " + sdkParams.toString());

        U8Action.getInstance().customEvent("ad_impression", sdkParams);
    }
}
