/*
 * Starts the Adjust SDK from U8 parameters and remote config, then settles the install's
 * acquisition source and reports it. initAdjust builds the config, starts Adjust, fires the init
 * callback and calls getAttribution. getAttribution either replays a non-organic source saved in
 * MMKV by an earlier run or starts a one-second Timer that polls Adjust.getAttribution. Polled
 * values and attribution-change callbacks both go through parseAttribution, which sorts the result
 * on the main thread into untrusted, organic or non-organic, stops polling and passes the source
 * to U8SDK.onResult. upEvent(AdjustAttribution, boolean) logs analytics and saves the source so
 * the next launch can skip polling.
 */
package com.adjust.sdkimpl;

import android.content.Intent;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeviceIdsRead;
import com.applovin.mediation.MaxAd;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.mmkv.MMKV;
import com.u8.sdk.U8SDK;
import com.u8.sdk.log.Log;
import com.u8.sdk.plugin.U8Action;
import com.u8.sdk.plugin.U8RemoteConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Used as one shared instance through instance. The polling fields below are written by the Timer
 * thread in run and parseAttribution, and stopTask reads mTimer on the main thread.
 */
public class AdjustImpl {
    private final String TAG = AdjustImpl.class.getSimpleName();

    /**
     * Compared against Adjust network names. Stored names are lowercased, so the exact match in
     * hasNonOrganicInfo still catches them.
     */
    private final String ORGANIC_USER = "organic";
    private final String ORGANIC_USER_Google = "Google Organic Search";

    public static AdjustImpl instance = AdjustImplHolder.INSTANCE;
    /**
     * Set only after Adjust.onCreate has run, so later initAdjust calls return at once.
     */
    public boolean isInited = false;

    private Timer mTimer;
    /**
     * Counts polls since startup and is reported as "Times" in upEvent.
     */
    private int retryNum = 0; // number of attributed retries
    /**
     * Set when polling starts. parseAttribution and upEvent measure elapsed time from it.
     */
    private long startGetTime = 0L;
    /**
     * delayMillis / 1000 is the number of one-second ticks between polls. It becomes 3000 at poll
     * 30 and 60000 at poll 60.
     */
    private long delayMillis = 1000L; // retry attribution interval time
    private int waitSeconds = 0; // timer ticks since the last retry

    /**
     * Called once, right after Adjust.onCreate, so it must be set before initAdjust to take
     * effect.
     */
    private OnInit mOnInit;

    private AdjustImpl() {
    }

    public interface OnInit {
        void onInit();
    }

    public void setOnInit(OnInit onInit) {
        mOnInit = onInit;
    }

    public void initAdjust() {

        if (isInited) return;
        // Written on every call that gets past the guard, before Adjust starts.
        SPUtils.getInstance().put("Adjust_INITED_FIRST", true);

        String appToken = U8SDK.getInstance().getSDKParams().getString("adjust_id");

        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        LogLevel logLevel = LogLevel.WARN;

        // The remote flag defaults to false, which keeps production mode with WARN logging. True
        // switches to sandbox with VERBOSE logs.
        if (U8RemoteConfig.getInstance().getBool("Adjust_Sandbox", false)) {
            environment = AdjustConfig.ENVIRONMENT_SANDBOX;
            logLevel = LogLevel.VERBOSE;
        }

        AdjustConfig config = new AdjustConfig(U8SDK.getInstance().getApplication(), appToken, environment);
        config.setLogLevel(logLevel);

        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution adjustAttribution) {
                Log.d(TAG, "[onAttributionChanged] hasNonOrganicInfo(): " + hasNonOrganicInfo());
                // Once a non-organic source is stored, later attribution changes do not replace
                // it.
                if (!hasNonOrganicInfo()) {
                    parseAttribution(adjustAttribution);
                }

                // Stored again on every attribution change, as well as once at the end of
                // initAdjust.
                String amazonAdId = Adjust.getAmazonAdId(U8SDK.getInstance().getApplication());
                MMKV.defaultMMKV().putString("AmazonAdId", amazonAdId);
                Log.d(TAG, "AmazonAdId: " + amazonAdId);
            }
        });
        // The listener must be set on config before this call for Adjust to use it.
        Adjust.onCreate(config);

        U8Action.getInstance().onEvent("Adjust_init");
        isInited = true;

        if (mOnInit != null) {
            mOnInit.onInit();
        }

        U8SDK.getInstance().getApplication().registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

        // Launch AdjActivity once so that onResume and onPause are triggered
        if (!MMKV.defaultMMKV().getBoolean("AdjustOnResume", false)) {
            // The flag is saved before the launch, so AdjActivity opens only on the first run that
            // reaches here, not on every launch.
            MMKV.defaultMMKV().putBoolean("AdjustOnResume", true);
            Intent intent = new Intent(U8SDK.getInstance().getApplication(), AdjActivity.class);
            // Required by Android because the activity is started from the Application context
            // rather than from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            U8SDK.getInstance().getApplication().startActivity(intent);
        }
        U8Action.getInstance().onEvent("Adjust_CallInfo");

        // The advertising id arrives asynchronously. When the callback runs, it also refreshes the
        // stored ADID if Adjust has one by then.
        Adjust.getGoogleAdId(U8SDK.getInstance().getApplication(), new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                MMKV.defaultMMKV().putString("Adjust_GAID", googleAdId);

                if (!TextUtils.isEmpty(Adjust.getAdid())) {
                    MMKV.defaultMMKV().putString("Adjust_ADID", Adjust.getAdid());
                }
            }
        });

        // Writes only when no ADID is stored yet. Later values come from the callback above,
        // parseAttribution and upEvent.
        if (!MMKV.defaultMMKV().contains("Adjust_ADID")) {
            MMKV.defaultMMKV().putString("Adjust_ADID", Adjust.getAdid());
        }

        String amazonAdId = Adjust.getAmazonAdId(U8SDK.getInstance().getApplication());
        MMKV.defaultMMKV().putString("AmazonAdId", amazonAdId);
        Log.d(TAG, "AmazonAdId: " + amazonAdId);

        // Runs last, after Adjust is started and the callbacks are registered.
        getAttribution();
    }

    // Fetch attribution information
    private void getAttribution() {
        // The stored value is the lowercased network that upEvent saved in an earlier run. It is
        // re-broadcast as 990003 without polling.
        if (hasNonOrganicInfo()) { // There is non-organic information stored locally
            String network = MMKV.defaultMMKV().getString("TKG_UserSource_Adjust", "");
            Log.d(TAG, "[Adjust Local Attribution] Broadcast notification got Adjust attribution information (990003), Adjust adNetwork: " + network);
            U8SDK.getInstance().onResult(990003, network);

            U8Action.getInstance().onEvent("Adjust_Get_Old_Info", network);

        } else { // no data, continuous polling
            Log.d(TAG, "[NO Adjust Local Attribution] startAttributionTask()");
            startAttributionTask();
        }
    }

    /**
     * True only for a non-empty stored source that parseAttribution does not treat as organic:
     * not "organic", Google organic search or an untrusted device.
     */
    private boolean hasNonOrganicInfo() {
        // Example: a stored "google organic search" or "untrusted devices" gives false, so polling
        // restarts on the next launch. Any other non-empty network gives true.
        String network = MMKV.defaultMMKV().getString("TKG_UserSource_Adjust", "");
        return !TextUtils.isEmpty(network) && !ORGANIC_USER.equals(network)
                && !ORGANIC_USER_Google.equalsIgnoreCase(network) && !network.contains("untrusted");
    }

    // Polling for acquisition attribution information
    private void startAttributionTask() {
        startGetTime = System.currentTimeMillis();
        U8Action.getInstance().onEvent("Adjust_Try_GetInfo");
        U8Action.getInstance().onEvent("Adjust_Check_Start");

        // A new Timer is created on each call. stopTask cancels it when a result is settled.
        mTimer = new Timer();
        // The first run is immediate (delay 0) and every run is on the Timer's background thread,
        // so parseAttribution hands its work to the main thread. The timer ticks every second, and
        // a retry is made once delayMillis has passed since the last one.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Example with delayMillis 3000: ticks 1 and 2 return here, tick 3 resets the
                // count and polls. At 1000 every tick polls.
                if (++waitSeconds < delayMillis / 1000) return;
                waitSeconds = 0;
                retryNum += 1;
                Log.d("attributionTask run " + retryNum + "  period time:" + delayMillis);
                // Timeline: polls 1–30 run each second (t = 0–29s), polls 31–60 every 3s (up to t
                // ≈ 119s), then one poll per minute.
                if (retryNum == 30) {
                    delayMillis = 3000L;
                }
                if (retryNum == 60) {
                    delayMillis = 60000L;
                }
                // Runs on the Timer thread, so mAdjustAttribution is written here and not on the
                // main thread.
                parseAttribution(Adjust.getAttribution());
            }
        }, 0, 1000L);
    }

    private AdjustAttribution mAdjustAttribution;
    // Process attribution data
    private void parseAttribution(AdjustAttribution adjustAttribution) {
        // Elapsed time is taken before posting to the main thread, and the lambda uses this value.
        // Example: 61500 ms gives 61.5, which passes the 60-second checks.
        long elapsedTime = System.currentTimeMillis() - startGetTime;
        double exceedSecond = elapsedTime / 1000.0;
        // A null result changes nothing. After 60 seconds, each null poll sends the event as long
        // as no attribution has been seen yet.
        if (adjustAttribution == null) {
            if (exceedSecond >= 60.0) {
                // Acquisition time exceeds the set time 60s
                if (mAdjustAttribution == null) {
                    U8Action.getInstance().onEvent("Adjust_Attr_is_NULL");
                }
            }
            return;
        }

        Log.d(TAG, "[parseAttribution]: " + adjustAttribution.toString());
        // Remembers that a non-null attribution was seen, which stops the null event above.
        mAdjustAttribution = adjustAttribution;

        U8SDK.getInstance().runOnMainThread(() -> {
            String network = adjustAttribution.network;
            if (!TextUtils.isEmpty(adjustAttribution.adid)) {
                MMKV.defaultMMKV().putString("Adjust_ADID", adjustAttribution.adid);
            }

            // The stored user source serves as the fallback when Adjust keeps reporting organic
            // past 60 seconds.
            String localInfo = MMKV.defaultMMKV().getString("TKG_UserSource", "");

            // Matches the raw, case-sensitive network name. An untrusted device is reported as
            // organic with 990004.
            if (network.contains("Untrusted")) { // untrusted device
                stopTask(); // Stop polling task
                Log.d(TAG, "[Untrusted Devices] Broadcast notification got Adjust attribution information (990003), network: organic ;  referrer: " + localInfo);
                upEvent(adjustAttribution, false);
                U8SDK.getInstance().onResult(990004, ORGANIC_USER);

            } else if (ORGANIC_USER.equalsIgnoreCase(network) || ORGANIC_USER_Google.equalsIgnoreCase(network)) { // organic users
                // Before 60 seconds the timer keeps running and nothing is reported, so a later
                // poll can still return a non-organic network.
                if (exceedSecond >= 60.0) {
                    // Acquisition time exceeds the set time 60s
                    Log.d(TAG, "Acquisition time exceeds 60s ,network: " + network);
                    stopTask(); // Stop polling task
                    // Reported as non-organic under the stored string. Passing true to upEvent
                    // keeps TKG_UserSource unchanged.
                    if (localInfo.startsWith("referrer_non_organic")) { // referrer is non-organic
                        upEvent(adjustAttribution, true);
                        Log.d(TAG, "Acquisition time exceeds 60s ,network: " + network + " ,referrer: " + localInfo);
                        Log.d(TAG, "[referrer_non_organic] 1 Broadcast notification got Adjust attribution information (990003),network: " + localInfo + "   Adjust adNetwork: " + network);
                        U8SDK.getInstance().onResult(990003, localInfo);

                        U8Action.getInstance().onEvent("Adjust_Ori_Ref_NonOri", localInfo);

                    } else { // referrer is organic
                        // Uses the stored source only if it is non-empty, not "organic", not
                        // prefixed, not untrusted, and no Adjust source has been saved yet.
                        if (!localInfo.isEmpty() && !ORGANIC_USER.equals(localInfo) && !localInfo.startsWith("referrer_non_organic") && !localInfo.contains("Untrusted") && !MMKV.defaultMMKV().contains("TKG_UserSource_Adjust")) { // Non-organic that might be Tenjin attributed
                            Log.d(TAG, "[localInfo Tenjin] isLocalAttributed = true  localInfo: " + localInfo);
                            upEvent(adjustAttribution, true);
                            Log.d(TAG, "[localInfo Tenjin]Broadcast notification got Adjust attribution information (990003), network: " + network + "  localInfo: " + localInfo);
                            U8SDK.getInstance().onResult(990003, localInfo);
                            U8Action.getInstance().onEvent("Adjust_Ori_Tenjin_NonOri", localInfo);

                        } else { // organic
                            // Every other organic case after 60 seconds ends here as 990004
                            // "organic".
                            upEvent(adjustAttribution, false);
                            Log.d(TAG, "Broadcast notification got Adjust attribution information (990004),network: " + network);
                            U8SDK.getInstance().onResult(990004, ORGANIC_USER);
                        }
                    }

                } else { // Continue to retry to get the attribution time to 60s
                    Log.d(TAG, "[Continue polling] Acquisition time does not exceed 60s, continue polling...");
                }

            } else { // non-organic
                // Any network that is neither untrusted nor organic is final on the first poll
                // that returns it.
                stopTask(); // Stop polling task

                // Report user attributes
                upEvent(adjustAttribution, false);
                // 直接返回非自然量
                Log.d(TAG, "[" + network + "]Broadcast notification got Adjust attribution information (990003), network: " + network);
                U8SDK.getInstance().onResult(990003, network);
            }
        });
    }

    /**
     * Records timing and campaign details for a settled attribution. It then saves the network so
     * that hasNonOrganicInfo and later launches can use it.
     */
    private void upEvent(AdjustAttribution adjustAttribution, boolean isLocalAttributed) {
        long timeTemp = System.currentTimeMillis() - startGetTime;
        // Rounds up to whole seconds. Example: 1200 ms gives 2.
        int passSeconds = (int) Math.ceil(timeTemp / 1000.0);

        // In the first attribution, it is recorded as the first traffic acquisition time
        if (!MMKV.defaultMMKV().contains("Adjust_Channel_TIme")) {
            U8Action.getInstance().onEvent("Channel_Time", "" + passSeconds);
            MMKV.defaultMMKV().putBoolean("Adjust_Channel_TIme", true);
        }

        Map<String, Object> upMap = new HashMap<>();
        upMap.put("Pass_Time", passSeconds);
        upMap.put("Times", retryNum);
        upMap.put("Ad_Network", adjustAttribution.network);
        U8Action.getInstance().onEvent("Adjust_Get_Time", upMap);
        // The network name is appended to the event name, giving one event name per network.
        U8Action.getInstance().onEvent("Adjust_Get_Time_" + adjustAttribution.network, upMap);
        U8Action.getInstance().onEvent("Channel_Type", adjustAttribution.network);

        MMKV.defaultMMKV().putString("Adjust_creative", adjustAttribution.creative);
        // Overwrites any ADID saved earlier with the one from this attribution.
        MMKV.defaultMMKV().putString("Adjust_ADID", adjustAttribution.adid);

        if (!TextUtils.isEmpty(adjustAttribution.campaign)) {
            U8Action.getInstance().onEvent("Campaign_Name", adjustAttribution.campaign);
            MMKV.defaultMMKV().putString("TKG_Campaign_Name", adjustAttribution.campaign);
        } else {
            U8Action.getInstance().onEvent("Campaign_Name", "Empty");
        }

        if (!TextUtils.isEmpty(adjustAttribution.adgroup)) {
            U8Action.getInstance().onEvent("Group_Name", adjustAttribution.adgroup);
            MMKV.defaultMMKV().putString("TKG_Group_Name", adjustAttribution.adgroup);
        } else {
            U8Action.getInstance().onEvent("Group_Name", "Empty");
        }

        if (!TextUtils.isEmpty(adjustAttribution.fbInstallReferrer)) {
            U8Action.getInstance().onEvent("fbInstallReferrer", adjustAttribution.fbInstallReferrer);
            MMKV.defaultMMKV().putString("FB_INSTALL_REFERRER", adjustAttribution.fbInstallReferrer);
        } else {
            U8Action.getInstance().onEvent("fbInstallReferrer", "Empty");
        }

        String network = adjustAttribution.network;
        Log.d(TAG, "Obtained Adjust attribution information,network: " + network);
        Log.d(TAG, "isLocalAttributed: " + isLocalAttributed + "  Adjust no organic save to Local");
        // Lowercasing matters because hasNonOrganicInfo checks for "untrusted" and "organic" in
        // lowercase.
        MMKV.defaultMMKV().putString("TKG_UserSource_Adjust", network.toLowerCase(Locale.ROOT));

        if (network.contains("Untrusted")) { // untrusted device
            MMKV.defaultMMKV().putString("TKG_UserSource", ORGANIC_USER);
        } else if (ORGANIC_USER.equalsIgnoreCase(network) || ORGANIC_USER_Google.equalsIgnoreCase(network)) { // organic users
            // With true, TKG_UserSource keeps the local source that parseAttribution just
            // reported.
            if (!isLocalAttributed) {
                MMKV.defaultMMKV().putString("TKG_UserSource", ORGANIC_USER);
            }

        } else { // non-organic user
            MMKV.defaultMMKV().putString("TKG_UserSource", network.toLowerCase(Locale.ROOT));
        }

    }

    /**
     * Clears mTimer after cancelling, so repeated calls from several branches do nothing.
     */
    private void stopTask() {
        Log.d(TAG, "To obtain the attribution information, stop the polling task");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Looks up remote config first and SDK params second. It returns null when both are empty, so
     * callers only need a null check.
     */
    private String getEventCode(String key) {
        String eventCode = U8RemoteConfig.getInstance().getString(key, "");
        if (TextUtils.isEmpty(eventCode)) {
            eventCode = U8SDK.getInstance().getSDKParams().getString(key, "");
        }

        if (!TextUtils.isEmpty(eventCode)) return eventCode;

        return null;
    }

    /**
     * Maps a logical event name to its configured Adjust token. Unmapped names are only logged.
     */
    public void upEvent(String event) {
        String eventCode = getEventCode(event);
        if (eventCode != null) {
            AdjustEvent adjustEvent = new AdjustEvent(eventCode);
            Adjust.trackEvent(adjustEvent);
        } else {
            Log.d("Adjust event [" + event + "] Identifier not found!");
        }
    }

    /**
     * Only MaxAd objects are tracked. Any other type, or null, is silently ignored.
     */
    public void upAdRevenueEvent(Object ad) {
        try {
            if (ad instanceof MaxAd) {
                MaxAd maxAd = (MaxAd) ad;

                AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("applovin_max_sdk");
                // Revenue is passed through as reported by MaxAd and tagged as USD.
                adjustAdRevenue.setRevenue(maxAd.getRevenue(), "USD");
                adjustAdRevenue.setAdRevenueNetwork(maxAd.getNetworkName());
                adjustAdRevenue.setAdRevenueUnit(maxAd.getAdUnitId());
                adjustAdRevenue.setAdRevenuePlacement(maxAd.getPlacement());

                Adjust.trackAdRevenue(adjustAdRevenue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds the single instance that is created on first use. The private constructor keeps other
     * code from making more.
     */
    public static final class AdjustImplHolder {
        public static AdjustImpl INSTANCE = new AdjustImpl();
    }
}
