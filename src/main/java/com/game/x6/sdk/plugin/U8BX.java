/*
 * Single point through which the game's ad calls reach the ad SDKs: getInstance creates the one
 * instance lazily, and its constructor registers lifecycle callbacks on U8SDK's application, so
 * U8SDK must have its application before the first call. Those callbacks count started activities;
 * when the last one stops outside a configuration change the app is marked as in the background,
 * and the next resume of an activity that is not a splash shows the Topon splash, unless ads were
 * removed by purchase or no splash is ready. init starts MaxAdSDK with U8SDK's parameters, and
 * onInitSuccess, onInitFailed and onECPMCallback pass results to listeners set earlier; a result
 * that comes before its listener is set is dropped. The load, show and hide calls go straight to
 * the SDK, most with U8SDK's current activity.
 */
package com.game.x6.sdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.game.x6.sdk.SuperSplashActivity;
import com.game.x6.sdk.bx.ECPMData;
import com.game.x6.sdk.bx.IAdInitListener;
import com.game.x6.sdk.bx.IAdListener;
import com.game.x6.sdk.bx.IECPMListener;
import com.game.x6.sdk.bx.INativeAdListener;
import com.game.x6.sdk.bx.IRewardedAdListener;
import com.game.x6.sdk.bx.NativeAdData;
import com.tencent.mmkv.MMKV;
import com.u8.sdk.U8SDK;
import com.u8.sdk.ad.max.MaxAdSDK;
import com.u8.sdk.ad.max.ToponAdSDK;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The ad plug-in the TKG layer calls: every ad goes to MaxAdSDK, the splash to ToponAdSDK, with
 * the current activity where the plug-in takes one. When the app comes back from the background,
 * the splash is shown over the returning activity (hot launch).
 */
public class U8BX {
    private static U8BX instance;

    /**
     * Null until set; the matching relay then does nothing.
     */
    private IAdInitListener initListener;
    private IECPMListener ecpmListener;

    /**
     * Activities between onStart and onStop; empty means none is visible.
     */
    private final Set<Activity> startedActivities = new HashSet<>();
    /**
     * Set when the last started activity stops and cleared on the next resume, so a splash is
     * tried at most once for each return to the foreground.
     */
    private boolean wentBackground;

    private U8BX() {
        // Registered only here, so tracking starts at the first getInstance; activities started
        // before that are not counted.
        U8SDK.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities.add(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (wentBackground) {
                    // Cleared before the checks, so a return that shows no splash is not retried
                    // on a later resume.
                    wentBackground = false;
                    // A splash activity is left out, as it shows its own splash; so are users who
                    // bought ad removal, and a splash not yet loaded.
                    if (!(activity instanceof SuperSplashActivity) && !isPurchasedRemoveAds() && isSplashReady()) {
                        ToponAdSDK.getInstance().showSplashAd(activity, null, true);
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities.remove(activity);
                // Android starts the next activity before stopping the previous one, so switching
                // activities inside the app keeps the set non-empty; a rotation stops the activity
                // only to recreate it, so it is not taken as going to the background.
                if (startedActivities.isEmpty() && !activity.isChangingConfigurations()) {
                    wentBackground = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static U8BX getInstance() {
        if (instance == null) {
            instance = new U8BX();
        }
        return instance;
    }

    public void setInitListener(IAdInitListener listener) {
        initListener = listener;
    }

    public void setEcpmListener(IECPMListener listener) {
        ecpmListener = listener;
    }

    public void init() {
        MaxAdSDK.getInstance().initSDK(U8SDK.getInstance().getSDKParams());
    }

    public void onInitSuccess() {
        if (initListener != null) {
            initListener.onInitSuccess();
        }
    }

    public void onInitFailed(String errMsg) {
        if (initListener != null) {
            initListener.onInitFailed(errMsg);
        }
    }

    public void onECPMCallback(ECPMData data) {
        if (ecpmListener != null) {
            ecpmListener.onECPMInfo(data);
        }
    }

    /** Set by TKGProxy.purchasedRemoveAds. */
    public boolean isPurchasedRemoveAds() {
        // The purchase flag read from MMKV's default store; false when it was never written.
        return MMKV.defaultMMKV().getBoolean("TKG_isPurchasedRemoveads", false);
    }

    /** Config "simple_ad": ads without waiting for consent, banner and native always open. */
    public boolean isSimpleAd() {
        return U8SDK.getInstance().getSDKParams().getBoolean("simple_ad");
    }

    public void loadPopupAd(IAdListener listener) {
        MaxAdSDK.getInstance().loadPopupAd(listener);
    }

    public boolean isPopupAdReady() {
        return MaxAdSDK.getInstance().isPopupAdReady();
    }

    public void showPopupAd() {
        // The interstitial shows over whatever activity U8SDK reports as current at the moment of
        // the call.
        MaxAdSDK.getInstance().showPopupAd(U8SDK.getInstance().currentActivity());
    }

    public void loadRewardVideoAd(IRewardedAdListener listener) {
        // Unlike the popup and video loads, the rewarded load is handed the current activity.
        MaxAdSDK.getInstance().loadRewardVideoAd(U8SDK.getInstance().currentActivity(), listener);
    }

    public boolean isRewardVideoReady() {
        return MaxAdSDK.getInstance().isRewardVideoReady();
    }

    public void showRewardVideoAd(String itemName, int itemNum) {
        // The item name and number are handed to MaxAdSDK with the show; the reward for them comes
        // back through the listener given to the load.
        MaxAdSDK.getInstance().showRewardVideoAd(U8SDK.getInstance().currentActivity(), itemName, itemNum);
    }

    public void loadVideoAd(IAdListener listener) {
        MaxAdSDK.getInstance().loadVideoAd(listener);
    }

    public boolean isVideoAdReady() {
        return MaxAdSDK.getInstance().isVideoAdReady();
    }

    public void showVideoAd() {
        MaxAdSDK.getInstance().showVideoAd(U8SDK.getInstance().currentActivity());
    }

    /** pos 1: top, else bottom. */
    public void showBannerAd(int pos, IAdListener listener) {
        MaxAdSDK.getInstance().showBannerAd(U8SDK.getInstance().currentActivity(), pos, listener);
    }

    public void closeBannerAd() {
        MaxAdSDK.getInstance().closeBannerAd(U8SDK.getInstance().currentActivity());
    }

    /**
     * The native calls take the caller's activity instead of U8SDK's current one.
     */
    public void loadNativeTemplateAD(Activity activity, INativeAdListener listener) {
        MaxAdSDK.getInstance().loadNativeTemplateAD(activity, listener);
    }

    public boolean showNativeTemplateAD(Activity activity, NativeAdData data, ViewGroup container,
                                        List<View> clickViews, View creativeView, IAdListener listener) {
        // Reports whether MaxAdSDK showed the ad; showNativeRenderAD gives no such answer.
        return MaxAdSDK.getInstance().showNativeTemplateAD(activity, data, container, clickViews, creativeView, listener);
    }

    public void hideNativeTemplateAD(Activity activity) {
        MaxAdSDK.getInstance().hideNativeTemplateAD(activity);
    }

    public boolean isNativeTemplateADReady() {
        return MaxAdSDK.getInstance().isNativeTemplateADReady();
    }

    public void loadNativeRenderAD(Activity activity, INativeAdListener listener) {
        MaxAdSDK.getInstance().loadNativeRenderAD(activity, listener);
    }

    public void showNativeRenderAD(Activity activity, NativeAdData data, ViewGroup container,
                                   List<View> clickViews, View creativeView, IAdListener listener) {
        MaxAdSDK.getInstance().showNativeRenderAD(activity, data, container, clickViews, creativeView, listener);
    }

    public void hideNativeRenderAD(Activity activity) {
        MaxAdSDK.getInstance().hideNativeRenderAD(activity);
    }

    public boolean isNativeRenderADReady() {
        return MaxAdSDK.getInstance().isNativeRenderADReady();
    }

    /**
     * Splash readiness comes from ToponAdSDK, the same SDK the hot-launch splash is shown through.
     */
    public boolean isSplashReady() {
        return ToponAdSDK.getInstance().isSplashReady();
    }

    public void loadSplash() {
        ToponAdSDK.getInstance().loadSplash();
    }
}
