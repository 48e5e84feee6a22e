/*
 * Fetches the Play install referrer through InstallReferrerClient, stores it with its timestamps
 * in the default MMKV store, and classifies the install as organic or not. onProxyCreate starts a
 * fetch when no referrerUrl is stored. It also registers an activity callback that fetches again
 * with the "_act" suffix on resume until referrerUrl_act is stored, and an SDK listener that
 * fetches on two result codes. After a successful read, isOriginUser runs 2000 ms later on the
 * main thread; non-organic installs then get the user source and campaign keys that FirebaseAction
 * reads. Connection steps are reported as U8Action events, and disconnects are retried up to a
 * shared limit.
 */
package com.norvira.referrer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.tencent.mmkv.MMKV;
import com.u8.sdk.IApplicationListener;
import com.u8.sdk.Priority;
import com.u8.sdk.U8SDK;
import com.u8.sdk.base.AbsIU8SDKListener;
import com.u8.sdk.base.IActivityCallback;
import com.u8.sdk.log.Log;
import com.u8.sdk.plugin.U8Action;
import com.u8.sdk.plugin.U8RemoteConfig;

public class TkgReferrerApplication implements IApplicationListener {
    @Override
    public void onProxyCreate() {
        // referrerUrl is written only after a successful read, so every start tries again until
        // one succeeds and later starts skip this.
        if (!MMKV.defaultMMKV().contains("referrerUrl")) {
            initReferrer("");
        }
        // Only onResume does anything; the other activity callbacks have empty bodies.
        U8SDK.getInstance().setActivityCallback(new IActivityCallback() {
            @Override
            public void onCreate() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {
                // Checked on every resume. A "_act" fetch writes referrerUrl_act only on success,
                // so resumes keep starting fetches until one succeeds.
                if (!MMKV.defaultMMKV().contains("referrerUrl_act")) {
                    initReferrer("_act");
                }
            }

            @Override
            public void onNewIntent(Intent intent) {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void onRestart() {

            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent intent) {

            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void attachBaseContext(Context base) {

            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

            }
        });
        U8SDK.getInstance().setSDKListener(new AbsIU8SDKListener() {
            @Override
            public void onResult(int code, String msg) {
                // Either of these result codes starts a fetch without the stored-key check done in
                // onProxyCreate.
                if (code == 990001 || code == 990002){
                    initReferrer("");
                }
            }


        });
    }

    @Override
    public void onProxyAttachBaseContext(Context context) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onProxyTerminate() {

    }

    @Override
    public Priority priority() {
        return Priority.NORMAL_PRIORITY;
    }

    /**
     * Remote config key and its default, read by twControlSwitch.
     */
    private String KEY_TWDeviceControl = "TWDeviceControl";
    private int DEF_TWDeviceControl = 0;

    private boolean twControlSwitch(String act) {
        // Reads the remote integer with 0 as the default and reports it as an event such as
        // "TWDeviceControl_1_act". It returns true only when the value equals 1.
        int TWDeviceControl = U8RemoteConfig.getInstance().getInt(KEY_TWDeviceControl, DEF_TWDeviceControl);
        U8Action.getInstance().onEvent("TWDeviceControl_" + TWDeviceControl + act);
        Log.d("TkgReferrerApplication", "TWDeviceControl_" + TWDeviceControl + act);
        return TWDeviceControl == 1;
    }

    /**
     * Counts disconnect retries across all initReferrer calls on this object, for both suffixes.
     * Nothing here resets it, so at most 10 retries happen in total.
     */
    private int retryNum = 0;
    private final int retryLimit = 10;

    /**
     * Fetches the install referrer and stores it.
     *
     * @param act suffix for event and storage keys: "" on app start, "_act" when an activity resumes
     */
    public void initReferrer(final String act) {
        // Start time for the elapsed-time log line written once the referrer arrives.
        final long startGetReferrer = System.currentTimeMillis();
        // Each call, retries included, builds its own client.
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(U8SDK.getInstance().getApplication()).build();
        U8Action.getInstance().onEvent("Ref_Start_Connect" + act);
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Every response code first gets an event with its number; OK and the two handled
                // failures also get a named event below.
                U8Action.getInstance().onEvent("Ref_RspCode_" + responseCode + act);
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        U8Action.getInstance().onEvent("Ref_RspCode_OK" + act);
                        ReferrerDetails response = null;
                        try {
                            response = referrerClient.getInstallReferrer();
                            // A one-element final array holds the URL so the delayed Runnable
                            // below can read it.
                            final String[] referrerUrl = new String[]{response.getInstallReferrer()};
                            U8Action.getInstance().onEvent("Ref_url_not_null" + act);
                            long referrerClickTime = response.getReferrerClickTimestampSeconds();
                            long referrerAppInstallTime = response.getInstallBeginTimestampSeconds();
                            boolean referrerInstantExperienceLaunched = response.getGooglePlayInstantParam();
                            long endGetReferrer = System.currentTimeMillis();
                            long elapsedTime = endGetReferrer - startGetReferrer;
                            Log.d("TkgReferrerApplication", "referrerUrl: " + referrerUrl[0] + act);
                            Log.d("TkgReferrerApplication", "referrerClickTime: " + referrerClickTime + act);
                            Log.d("TkgReferrerApplication", "referrerAppInstallTime: " + referrerAppInstallTime + act);
                            Log.d("TkgReferrerApplication", "referrerInstantExperienceLaunched: " + referrerInstantExperienceLaunched + act);
                            Log.d("TkgReferrerApplication", "GetReferrer time consuming " + elapsedTime + " millisecond" + act);
                            //save
                            MMKV.defaultMMKV().putString("referrerUrl", referrerUrl[0]);
                            if (!TextUtils.isEmpty(act)) {
                                MMKV.defaultMMKV().putString("referrerUrl" + act, referrerUrl[0]);
                            }
                            MMKV.defaultMMKV().putString("referrerClickTime", "" + referrerClickTime);
                            MMKV.defaultMMKV().putString("referrerAppInstallTime", "" + referrerAppInstallTime);
                            MMKV.defaultMMKV().putString("referrerInstantExperienceLaunched", "" + referrerInstantExperienceLaunched);

                            Log.d("TkgReferrerApplication", "hasTWClass() " + hasTWClass() + act);
                            // hasTWClass returns true, so classification is scheduled after every
                            // successful read.
                            if (hasTWClass()) {
                                U8SDK.getInstance().runOnMainThreadDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs 2000 ms after the read and sends the raw URL as the
                                        // event value.
                                        U8Action.getInstance().onEvent("Referrer_value" + act, referrerUrl[0]);
                                        if (isOriginUser(referrerUrl[0])) {
                                            Log.d("TkgReferrerApplication", "referrer_organic" + act);
                                            U8Action.getInstance().onEvent("Referrer_iD_0" + act);
                                            Log.d("TkgReferrerApplication", "referrer_organic" + act);
                                            Log.d("TkgReferrerApplication", "onEvent  Referrer_iD_0  " + referrerUrl[0] + act);
                                            // Organic installs report result 990098 and store
                                            // referrer_organic; non-organic ones report 990099 and
                                            // 990003.
                                            U8SDK.getInstance().onResult(990098, "referrer_organic");
                                            MMKV.defaultMMKV().putString("REFERRER_RESULT", "referrer_organic");
                                        } else {
                                            Log.d("TkgReferrerApplication", "referrer_non_organic" + act);
                                            // The user source gets a "referrer_non_organic_"
                                            // prefix before the URL, while campaign name and ID
                                            // both hold the raw URL. FirebaseAction later cuts the
                                            // user source to 10 characters and the campaign name
                                            // to 20.
                                            MMKV.defaultMMKV().putString("TKG_UserSource", "referrer_non_organic" + "_" + referrerUrl[0]);
                                            MMKV.defaultMMKV().putString("TKG_Campaign_Name", referrerUrl[0]);
                                            MMKV.defaultMMKV().putString("TKG_Campaign_ID", referrerUrl[0]);
                                            MMKV.defaultMMKV().putString("REFERRER_RESULT", "referrer_non_organic");
                                            U8SDK.getInstance().onResult(990099, "referrer_non_organic");
                                            U8SDK.getInstance().onResult(990003, "referrer_non_organic");
                                            U8Action.getInstance().onEvent("Referrer_iD_1" + act);
                                            Log.d("TkgReferrerApplication", "referrer_organic" + act);
                                            Log.d("TkgReferrerApplication", "onEvent  Referrer_iD_1  " + referrerUrl[0] + act);
                                        }
                                    }
                                }, 2000);
                            }
                            // The client is closed right after scheduling; the Runnable uses only
                            // the captured string.
                            referrerClient.endConnection();
                            U8Action.getInstance().onEvent("Ref_endConn" + act);
                        } catch (RemoteException e) {
                            // A failed read is reported and the connection closed, with no retry.
                            // The check after the switch skips closing again because the code was
                            // OK.
                            e.printStackTrace();
                            U8Action.getInstance().onEvent("Ref_url_err" + act);
                            referrerClient.endConnection();
                        }

                        break;
                    // Codes other than OK and these two get only the numbered event above and are
                    // closed after the switch.
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        U8Action.getInstance().onEvent("Ref_RspCode_1" + act);
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        U8Action.getInstance().onEvent("Ref_RspCode_2" + act);
                        break;
                }
                // OK ends the connection above; every other answer ends it here.
                if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) {
                    referrerClient.endConnection();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // Each disconnect schedules a retry with the same suffix after 2000 ms while the
                // shared counter is below 10. The retry calls initReferrer again, which builds a
                // new client.
                U8Action.getInstance().onEvent("Ref_err_dis" + act);
                if (retryNum < retryLimit) {
                    retryNum++;
                    U8SDK.getInstance().runOnMainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            U8Action.getInstance().onEvent("Ref_retry" + act);
                            initReferrer(act);
                        }
                    }, 2000);
                }
            }
        });
        // Sent as soon as startConnection returns, which can be before the listener is called.
        U8Action.getInstance().onEvent("Ref_Conn_exec_end" + act);
    }

    private boolean hasTWClass() {
        // Constant true; the classification step depends on it.
        return true;
    }

    /**
     * 判断referrer是否为自然量
     *
     * @param referrerUrl referrer数值
     * @return true 自然量，false 非自然量
     */
    private boolean isOriginUser(String referrerUrl) {
        Log.d("ReferrerUrl: " + referrerUrl);
        // The substring tests run in order and the first match decides; an empty or null URL
        // counts as organic and sends no event. Only the last test lowercases the URL, so
        // "utm_source=Google&utm_medium=Organic" is organic there, while
        // "utm_source=abc&utm_medium=cpc" matches none and is non-organic. These events carry no
        // act suffix.
        if (TextUtils.isEmpty(referrerUrl)) {
            return true;
        }
        if (referrerUrl.contains("utm_source=(not%20set)&utm_medium=(not%20set)")) {
            U8Action.getInstance().onEvent("Referrer_url_notset");
            return true;
        } else if (referrerUrl.contains("utm_source=google-play&utm_medium=organic")) {
            U8Action.getInstance().onEvent("Referrer_url_organic");
            return true;
        } else if (referrerUrl.contains("(not%20set)") || referrerUrl.contains("(not set)")) {
            U8Action.getInstance().onEvent("Referrer_url_organic");
            return true;
        } else if (referrerUrl.toLowerCase().contains("utm_source=google&utm_medium=organic")) {
            U8Action.getInstance().onEvent("Referrer_url_organic");
            return true;
        } else {
            return false;
        }

    }

}
