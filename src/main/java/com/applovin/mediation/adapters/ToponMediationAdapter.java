/*
 * Connects the AppLovin MAX mediation adapter interfaces to the TopOn (AnyThink) SDK for
 * interstitial, rewarded, banner, app-open splash and native formats. initialize reads the server
 * parameters and starts the SDK. Each load method then builds a TopOn ad object for the
 * third-party placement id, attaches a TopOn listener that forwards each event to the matching MAX
 * listener callback, and starts a request. Interstitial, rewarded, splash and native objects are
 * kept in fields and reused by later loads and by the show methods, while banners get a new view
 * on every load. onDestroy drops those kept references, and TopOn string error codes are parsed to
 * int for MaxAdapterError.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.DeviceInfoCallback;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxAppOpenAdapter;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxNativeAdAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.MaxSignalProvider;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxAppOpenAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.sdk.AppLovinSdk;

/**
 * One instance serves every format, and the four ad fields carry per-format state from load to
 * show, so a show only works after a load of the same format on this instance.
 */
public class ToponMediationAdapter extends MediationAdapterBase implements MaxInterstitialAdapter, MaxAppOpenAdapter, MaxRewardedAdapter, MaxAdViewAdapter, MaxNativeAdAdapter, MaxSignalProvider {

    public static final String TAG = "ToponMediationAdapter";
    /**
     * Key of the server parameter holding the app id, optionally followed by an ampersand and the
     * app key.
     */
    private static final String APP_ID_PARAMETER = "app_id";
    private static final String APP_KEY_PARAMETER = "app_key";

    /**
     * Built by the first interstitial load and reused after that; showInterstitialAd reads it and
     * onDestroy sets it back to null.
     */
    private ATInterstitial mInterstitialAd;
    /**
     * Built by the first rewarded load and reused after that; showRewardedAd reads it without a
     * null check.
     */
    private ATRewardVideoAd mRewardVideoAd;
    /**
     * Built by the first app-open load; its listener is fixed at construction, so later loads
     * forward to the MAX listener of that first load.
     */
    private ATSplashAd mSplashAd;
    /**
     * Built by the first native load; the network listener reads it back through getNativeAd when
     * a load completes.
     */
    private ATNative atNative;
    /**
     * Set at most once, from the first non-null activity given to initialize, and then passed to
     * the device info query.
     */
    private Context applicationContext;

    public ToponMediationAdapter(AppLovinSdk sdk) {
        super(sdk);
    }

    @Override
    public void initialize(final MaxAdapterInitializationParameters parameters, final Activity activity, final OnCompletionListener onCompletionListener) {
        // Fills the field only while it is unset, so a second initialize keeps the first
        // application context.
        if (applicationContext == null && activity != null) {
            applicationContext = activity.getApplicationContext();
        }
        // A missing or empty value fails the TextUtils.isEmpty check below, and initialization is
        // reported as failed without touching the SDK.
        String settings = parameters.getServerParameters().getString(APP_ID_PARAMETER);

        if (TextUtils.isEmpty(settings)) {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(InitializationStatus.INITIALIZED_FAILURE, "appid or appkey set error");
            }
            return;
        }

        // With no separator, the whole setting becomes the app id and the built-in key constant is
        // used.
        String appId = settings;
        String appKey = "YOUR_TOPON_APP_KEY";

        // The server parameter may carry "appId&appKey".
        if (settings.contains("&")) {
            // String.split drops trailing empty strings, so "abc&" yields one element and appId
            // stays "abc&", while "a&b&c" yields three and is also kept whole with the default
            // key.
            String[] split = settings.split("&");

            // Only an exact two-part value is split, for example "abc&xyz" gives appId "abc" and
            // appKey "xyz".
            if (split.length == 2) {
                appId = split[0];
                appKey = split[1];
            }
        }

        log("Initializing ToponAdx SDK with app id: " + appId + "...");

        // The SDK's network debug logging is switched on or off to match the MAX test flag.
        ATSDK.setNetworkLogDebug(parameters.isTesting());

        log("TopOn SDK version: " + ATSDK.getSDKVersionName());

        // Integration checking runs only when MAX marks the request as a test.
        if (parameters.isTesting()) {
            ATSDK.integrationChecking(getApplicationContext());
        }

        // Asks the SDK for device info and only logs the string it returns; the result does not
        // affect initialization.
        ATSDK.testModeDeviceInfo(applicationContext, new DeviceInfoCallback() {
            @Override
            public void deviceInfo(String s) {
                log("deviceInfo: " + s);
            }
        });

        // Success is reported right after this call returns, without waiting for any SDK callback.
        ATSDK.init(getApplicationContext(), appId, appKey);

        if (onCompletionListener != null)
            onCompletionListener.onCompletion(InitializationStatus.INITIALIZED_SUCCESS, "");
    }

    @Override
    public String getSdkVersion() {
        return ATSDK.getSDKVersionName();
    }

    @Override
    public String getAdapterVersion() {
        // Built from the SDK version name with ".1" appended, so the adapter version changes with
        // the SDK version.
        return ATSDK.getSDKVersionName() + ".1";
    }

    @Override
    public void onDestroy() {

        // Each cleared field makes the next load of that format build a new ad object and bind the
        // MAX listener passed to that load.
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
            log("Destroy interstitial ad.");
        }

        if (mRewardVideoAd != null) {
            mRewardVideoAd = null;
            log("Destroy reward video ad.");
        }

        if (mSplashAd != null) {
            mSplashAd = null;
            log("Destroy splash ad.");
        }

        if (atNative != null) {
            atNative = null;
            log("Destroy native ad.");
        }

    }

    @Override
    public void loadInterstitialAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, MaxInterstitialAdapterListener maxInterstitialAdapterListener) {
        log("Loading interstitial ad with slot PlacementId " + maxAdapterResponseParameters.getThirdPartyAdPlacementId());

        // The object and listener are created only while the field is null, so later loads reuse
        // the placement id and MAX listener captured by the first load until onDestroy clears the
        // field.
        if (mInterstitialAd == null) {
            mInterstitialAd = new ATInterstitial(activity, maxAdapterResponseParameters.getThirdPartyAdPlacementId());
            mInterstitialAd.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    maxInterstitialAdapterListener.onInterstitialAdLoaded();
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    log("onInterstitialAdLoadFail:" + adError.getFullErrorInfo());
                    // The TopOn code comes as a string and must be a decimal integer for parseInt
                    // to succeed; the description becomes the MaxAdapterError message.
                    maxInterstitialAdapterListener.onInterstitialAdLoadFailed(new MaxAdapterError(Integer.parseInt(adError.getCode()), adError.getDesc()));
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                    maxInterstitialAdapterListener.onInterstitialAdClicked();
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                    maxInterstitialAdapterListener.onInterstitialAdDisplayed();
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                    maxInterstitialAdapterListener.onInterstitialAdHidden();
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                    // Requests the next interstitial as soon as playback starts, so a later show
                    // may find a cached ad without another load from MAX.
                    mInterstitialAd.load();
                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    log("onInterstitialAdVideoError:" + adError.getFullErrorInfo());
                    // A playback error is reported as a display failure, not a load failure,
                    // because it happens after the ad was shown.
                    maxInterstitialAdapterListener.onInterstitialAdDisplayFailed(new MaxAdapterError(Integer.parseInt(adError.getCode()), adError.getDesc()));
                }
            });
        }

        // Runs on every call, both for a new object and for a reused one.
        mInterstitialAd.load();
    }

    @Override
    public void showInterstitialAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, MaxInterstitialAdapterListener maxInterstitialAdapterListener) {

        // With no object, or one whose ad is not ready, nothing is shown and MAX gets a display
        // failure with code -1.
        if (mInterstitialAd != null && mInterstitialAd.isAdReady()) {
            mInterstitialAd.show(activity);

            log("Showing interstitial ad with slot id " + maxAdapterResponseParameters.getThirdPartyAdPlacementId());
        } else {
            maxInterstitialAdapterListener.onInterstitialAdDisplayFailed(new MaxAdapterError(-1, "ToponAdx Interstitial Ad not ready"));
        }
    }

    @Override
    public void loadRewardedAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, MaxRewardedAdapterListener maxRewardedAdapterListener) {
        log("Loading rewarded ad with PlacementId id " + maxAdapterResponseParameters.getThirdPartyAdPlacementId());

        if (mRewardVideoAd == null) {
            mRewardVideoAd = new ATRewardVideoAd(activity, maxAdapterResponseParameters.getThirdPartyAdPlacementId());
            mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded() {

                    maxRewardedAdapterListener.onRewardedAdLoaded();
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    log("onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
                    // Uses the same string-to-int code conversion as the other formats.
                    maxRewardedAdapterListener.onRewardedAdLoadFailed(new MaxAdapterError(Integer.parseInt(adError.getCode()), adError.getDesc()));
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {
                    // Requests the next rewarded ad before telling MAX this one is displayed, so a
                    // new load is under way while the current video plays.
                    mRewardVideoAd.load();
                    maxRewardedAdapterListener.onRewardedAdDisplayed();
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                    log("onRewardedVideoAdPlayFailed:" + adError.getFullErrorInfo());
                    // A playback failure goes to the display-failed callback with the parsed SDK
                    // code.
                    maxRewardedAdapterListener.onRewardedAdDisplayFailed(new MaxAdapterError(Integer.parseInt(adError.getCode()), adError.getDesc()));
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                    maxRewardedAdapterListener.onRewardedAdHidden();
                }

                @Override
                public void onReward(ATAdInfo atAdInfo) {
                    // The reward is fixed, with an empty label and an amount of 1, and the ad info
                    // passed by the SDK is not read.
                    maxRewardedAdapterListener.onUserRewarded(new MaxReward() {
                        @Override
                        public String getLabel() {
                            return "";
                        }

                        @Override
                        public int getAmount() {
                            return 1;
                        }
                    });

                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                    maxRewardedAdapterListener.onRewardedAdClicked();
                }

            });
        }

        // Runs on every call and reuses the listener bound by the first load.
        mRewardVideoAd.load();

    }

    @Override
    public void showRewardedAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, MaxRewardedAdapterListener maxRewardedAdapterListener) {

        // There is no null check here, so loadRewardedAd must have run since the last onDestroy
        // before this is called.
        if (mRewardVideoAd.isAdReady()) {

            mRewardVideoAd.show(activity);

            log("Showing rewarded ad for PlacementId id " + maxAdapterResponseParameters.getThirdPartyAdPlacementId());
        } else {
            // Reports -1 with a fixed message when no rewarded ad is ready.
            maxRewardedAdapterListener.onRewardedAdDisplayFailed(new MaxAdapterError(-1, "ToponAdx reward ad not ready"));
        }

    }

    @Override
    public void loadAdViewAd(MaxAdapterResponseParameters maxAdapterResponseParameters, MaxAdFormat maxAdFormat, Activity activity, MaxAdViewAdapterListener maxAdViewAdapterListener) {

        log("Loading banner ad with PlacementId id " + maxAdapterResponseParameters.getThirdPartyAdPlacementId());

        // Banners are not kept in a field; each call makes a new view and listener, and the
        // callbacks below capture this view.
        ATBannerView bannerView = new ATBannerView(activity);

        bannerView.setPlacementId(maxAdapterResponseParameters.getThirdPartyAdPlacementId());

        // The width is the full screen width in pixels, for example 1080 on a screen 1080 pixels
        // wide, and the height wraps the content.
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();

        bannerView.setLayoutParams(new FrameLayout.LayoutParams(displayMetrics.widthPixels, FrameLayout.LayoutParams.WRAP_CONTENT));

        bannerView.setBannerAdListener(new ATBannerListener() {

            @Override
            public void onBannerLoaded() {
                // The view is handed to MAX only after it has loaded.
                maxAdViewAdapterListener.onAdViewAdLoaded(bannerView);
            }

            @Override
            public void onBannerFailed(AdError adError) {
                log("onBannerFailed:" + adError.getFullErrorInfo());
                maxAdViewAdapterListener.onAdViewAdLoadFailed(new MaxAdapterError(Integer.parseInt(adError.getCode()), adError.getDesc()));
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                maxAdViewAdapterListener.onAdViewAdClicked();
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                maxAdViewAdapterListener.onAdViewAdDisplayed();
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                // Detaches the banner from the parent MAX placed it in before reporting it hidden,
                // so it leaves the layout even if MAX does nothing more.
                if (bannerView != null && bannerView.getParent() != null) {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                }
                maxAdViewAdapterListener.onAdViewAdHidden();
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                log("onBannerAutoRefreshFail:" + adError.getFullErrorInfo());
                // A failed auto-refresh is reported through the same load-failure callback as a
                // failed first load.
                maxAdViewAdapterListener.onAdViewAdLoadFailed(new MaxAdapterError(Integer.parseInt(adError.getCode()), adError.getDesc()));
            }
        });

        // The request starts after the placement id, layout and listener are set, so every
        // callback finds them in place.
        bannerView.loadAd();

    }

    @Override
    public void loadAppOpenAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, MaxAppOpenAdapterListener maxAppOpenAdapterListener) {
        log("Loading splash ad with PlacementId id " + maxAdapterResponseParameters.getThirdPartyAdPlacementId());

        // Kept like the interstitial; the placement id and listener are fixed when the object is
        // built by the first load.
        if (mSplashAd == null) {
            mSplashAd = new ATSplashAd(activity, maxAdapterResponseParameters.getThirdPartyAdPlacementId(), new ATSplashAdListener() {
                @Override
                public void onAdLoaded(boolean b) {
                    maxAppOpenAdapterListener.onAppOpenAdLoaded();
                }

                @Override
                public void onAdLoadTimeout() {
                    //加载超时
                }

                @Override
                public void onNoAdError(AdError adError) {
                    //没有可用广告
                    maxAppOpenAdapterListener.onAppOpenAdLoadFailed(new MaxAdapterError(Integer.parseInt(adError.getCode()), adError.getDesc()));
                }

                @Override
                public void onAdShow(ATAdInfo atAdInfo) {
                    //展示
                    maxAppOpenAdapterListener.onAppOpenAdDisplayed();
                }

                @Override
                public void onAdClick(ATAdInfo atAdInfo) {
                    //点击
                    maxAppOpenAdapterListener.onAppOpenAdClicked();
                }

                @Override
                public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
                    //关闭
                    maxAppOpenAdapterListener.onAppOpenAdHidden();
                }
            }, 5000, "");
        }

        // Loads on every call, whether the object is new or reused.
        mSplashAd.loadAd();
    }

    @Override
    public void showAppOpenAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, MaxAppOpenAdapterListener maxAppOpenAdapterListener) {


        // Requires a prior load on this instance, otherwise MAX gets a display failure with code
        // -1.
        if (mSplashAd != null && mSplashAd.isAdReady()) {

            // The splash is shown inside the first child of the activity's content view. If there
            // is no such child, nothing is shown and the display fails.
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The cast assumes the first child is a ViewGroup; a child of another type would throw
            // ClassCastException here.
            ViewGroup viewGroup = (ViewGroup) content.getChildAt(0);
            if (viewGroup != null) {

                mSplashAd.show(activity, viewGroup);

                log("show splash ad with PlacementId id " + maxAdapterResponseParameters.getThirdPartyAdPlacementId());
            } else {
                maxAppOpenAdapterListener.onAppOpenAdDisplayFailed(new MaxAdapterError(-1, "ToponAdx splash ad has no container"));
            }

        } else {
            maxAppOpenAdapterListener.onAppOpenAdDisplayFailed(new MaxAdapterError(-1, "ToponAdx splash ad not ready"));
        }

    }

    @Override
    public void loadNativeAd(final MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, final MaxNativeAdAdapterListener maxNativeAdAdapterListener) {
        log("Load native ad with PlacementId id " + maxAdapterResponseParameters.getThirdPartyAdPlacementId());

        // Kept like the other formats, so the placement id and MAX listener of the first load stay
        // bound to later requests.
        if (atNative == null) {
            //Init native ad.
            atNative = new ATNative(activity, maxAdapterResponseParameters.getThirdPartyAdPlacementId(), new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    log("onNativeAdLoaded");
                    // The builder is created before the null check but is built only when a native
                    // ad exists.
                    MaxNativeAd.Builder maxNativeAdBuilder = new MaxNativeAd.Builder();

                    // If no native ad is available, MAX is told the load failed.
                    NativeAd nativeAd = atNative.getNativeAd();
                    if (nativeAd != null) {

                        // All fields set below come from this material object of the loaded ad.
                        ATNativeMaterial atNativeMaterial = nativeAd.getAdMaterial();

                        //After a successful ad placement is loaded, set the event listener.
                        nativeAd.setNativeEventListener(new ATNativeEventExListener() {
                            @Override
                            public void onDeeplinkCallback(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo, boolean isDeeplinkSuccess) {
                                //Ad interaction come in callback.
                            }

                            // Impressions are not forwarded; display reaches MAX only from
                            // onAdVideoStart below.
                            @Override
                            public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                                //Called when ad show
                            }

                            @Override
                            public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                                //Called when ad click
                                maxNativeAdAdapterListener.onNativeAdClicked();
                            }

                            @Override
                            public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                                // An empty Bundle is passed as the display extra info.
                                maxNativeAdAdapterListener.onNativeAdDisplayed(new Bundle());
                            }

                            @Override
                            public void onAdVideoEnd(ATNativeAdView atNativeAdView) {

                            }

                            @Override
                            public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {

                            }
                        });

                        // NativeAd Material
                        View adIconView = atNativeMaterial.getAdIconView();
                        String iconImageUrl = atNativeMaterial.getIconImageUrl();
                        // The SDK's icon view takes priority, the icon URL is used only when there
                        // is no view and the URL is non-empty, and otherwise no icon is set.
                        if (adIconView != null) {
                            maxNativeAdBuilder.setIconView(adIconView);
                        } else if (!TextUtils.isEmpty(iconImageUrl)) {
                            maxNativeAdBuilder.setIcon(new MaxNativeAd.MaxNativeAdImage(Uri.parse(iconImageUrl)));
                        }

                        maxNativeAdBuilder.setTitle(atNativeMaterial.getTitle());
                        maxNativeAdBuilder.setBody(atNativeMaterial.getDescriptionText());
                        maxNativeAdBuilder.setAdvertiser(atNativeMaterial.getAdvertiserName());

                        // The main image is set only for a non-empty URL, while the media view is
                        // passed on without a check.
                        if (!TextUtils.isEmpty(atNativeMaterial.getMainImageUrl())) {
                            maxNativeAdBuilder.setMainImage(new MaxNativeAd.MaxNativeAdImage(Uri.parse(atNativeMaterial.getMainImageUrl())));
                        }
                        maxNativeAdBuilder.setMediaView(atNativeMaterial.getAdMediaView());

                        maxNativeAdBuilder.setStarRating(atNativeMaterial.getStarRating());

                        maxNativeAdBuilder.setCallToAction(atNativeMaterial.getCallToActionText());


                        // The SDK's app download button is passed to MAX as the options view.
                        maxNativeAdBuilder.setOptionsView(atNativeMaterial.getAppDownloadButton());

                        maxNativeAdBuilder.setAdFormat(MaxAdFormat.NATIVE);

                        // Width over height; a non-express ad has no size and leaves it unset.
                        if (atNativeMaterial.getNativeExpressHeight() > 0) {
                            // For example, 640 wide by 360 high gives 640f / 360 = 1.777...; the
                            // float cast avoids integer division, which would give 1.
                            maxNativeAdBuilder.setMediaContentAspectRatio((float) atNativeMaterial.getNativeExpressWidth() / atNativeMaterial.getNativeExpressHeight());
                        }
                    } else {
                        // Returns right away so the loaded callback below is not also called.
                        maxNativeAdAdapterListener.onNativeAdLoadFailed(new MaxAdapterError(-1, "ToponAdx native ad not ready"));
                        return;
                    }

                    // Passes null as the extra info bundle for the load.
                    maxNativeAdAdapterListener.onNativeAdLoaded(maxNativeAdBuilder.build(), null);
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    //Called when ad load failed.
                    log("onNativeAdLoadFail:" + adError.getFullErrorInfo());
                    // The failure is forwarded with the parsed SDK code and description.
                    maxNativeAdAdapterListener.onNativeAdLoadFailed(new MaxAdapterError(Integer.parseInt(adError.getCode()), adError.getDesc()));
                }
            });
        }
        // Requests on every call, and the result arrives through the network listener built with
        // the object.
        atNative.makeAdRequest();

    }

    @Override
    public void collectSignal(MaxAdapterSignalCollectionParameters parameters, Activity activity, MaxSignalCollectionListener callback) {

    }
}
