/*
 * Stand-in for the AppLovin MAX SDK 11.5.3 (com.applovin.sdk.AppLovinSdk): the SDK instance and its
 * initialisation. The configuration's consent state comes from the world ("max": {"consentApplies":
 * true|false}; absent: UNKNOWN); the SDK key is read from the manifest as the real SDK does.
 */
package com.applovin.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONObject;

public final class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;

    final Context context;
    private final AppLovinSdkSettings settings;

    private AppLovinSdk(AppLovinSdkSettings settings, Context context) {
        this.settings = settings;
        this.context = context;
    }

    public static AppLovinSdk getInstance(Context context) {
        return getInstance(new AppLovinSdkSettings(context), context);
    }

    /** One instance per application; the settings of the call that creates it stay. */
    public static synchronized AppLovinSdk getInstance(AppLovinSdkSettings settings, Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new AppLovinSdk(settings, app);
        }
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        AppLovinSdk sdk = getInstance(context);
        JSONObject max = MaxWorld.section();
        final AppLovinSdkConfiguration.ConsentDialogState state = !max.has("consentApplies")
                ? AppLovinSdkConfiguration.ConsentDialogState.UNKNOWN
                : max.optBoolean("consentApplies") ? AppLovinSdkConfiguration.ConsentDialogState.APPLIES
                : AppLovinSdkConfiguration.ConsentDialogState.DOES_NOT_APPLY;
        MaxWorld.record("initializeSdk sdkKey=" + (sdk.getSdkKey() == null ? "none" : "set") + " consent=" + state);
        AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration() {
            @Override
            public ConsentDialogState getConsentDialogState() {
                return state;
            }

            @Override
            public String toString() {
                return "AppLovinSdkConfiguration{consentDialogState=" + state + "}";
            }
        };
        if (listener != null) {
            MaxWorld.post(() -> listener.onSdkInitialized(configuration));
        }
    }

    /** The key the app declares in its manifest (meta-data applovin.sdk.key), or null. */
    public String getSdkKey() {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString("applovin.sdk.key");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void setMediationProvider(String mediationProvider) {
        MaxWorld.record("mediationProvider " + mediationProvider);
    }

    public void showMediationDebugger() {
        MaxWorld.record("showMediationDebugger");
    }
}
