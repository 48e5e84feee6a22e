/*
 * Wraps the AppLovin MAX mediation SDK behind one singleton that loads, shows and hides banner,
 * interstitial ("popup"), rewarded and two kinds of native ads for the U8 plugin layer. initSDK
 * reads ad unit IDs from SDKParams, starts the MAX SDK and, in its init callback, may put a GDPR
 * consent view on screen before reporting success to U8BX. Each load method creates or reuses a
 * MAX ad object, attaches listeners that forward events to the caller's listener, and keeps that
 * listener in a field so later show, hide and reload calls reach the same caller. Every display
 * and click goes through onAdShowEcpm, revenue goes to U8BX.onECPMCallback, and close events go to
 * ReportEvent2Server. setReviewRewardId can swap the rewarded ad unit at run time, polling remote
 * config every two seconds while review mode is on.
 */
package com.u8.sdk.ad.max;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.game.x6.sdk.bx.IAdListener;
import com.game.x6.sdk.bx.INativeAdListener;
import com.game.x6.sdk.bx.IRewardedAdListener;
import com.game.x6.sdk.bx.NativeAdData;
import com.game.x6.sdk.plugin.U8BX;
import com.game.x6.sdk.utils.AdUtils;
import com.tencent.mmkv.MMKV;
import com.norvira.tkg.tktrackserver.ReportEvent2Server;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8ActivityStackManager;
import com.u8.sdk.U8SDK;
import com.u8.sdk.log.Log;
import com.u8.sdk.plugin.U8Action;
import com.u8.sdk.plugin.U8RemoteConfig;
import com.u8.sdk.utils.CheckParam;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.utils.ScreenUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MaxAdSDK {
    /**
     * Created on the first getInstance call and returned by every later call, so all ad state
     * below is shared process-wide.
     */
    private static MaxAdSDK instance;
    private MaxAdSDK(){
    }

    public static MaxAdSDK getInstance(){
        if(instance == null){
            instance = new MaxAdSDK();
        }
        return instance;
    }


    ///////////////max广告专用///////////////////
    private MaxAdView mBannerView;
    /**
     * Created on the first loadPopupAd call and reused after that; its revenue and event listeners
     * are replaced on every load.
     */
    private MaxInterstitialAd mInterstitialAd;
    private MaxRewardedAd mVideoAd;

    /**
     * A new loader is built on every loadNativeTemplateAD call; the view and ad below always hold
     * the most recently loaded template ad.
     */
    private MaxNativeAdLoader mMaxNativeAdLoader;
    private MaxNativeAdView mMaxNativeAdView;
    private MaxAd nativeAd;
    /**
     * Filled only by the template revenue callback and read when hideNativeTemplateAD sends its
     * finish report.
     */
    private MaxAd maxAdNativeTemplateAD;
    ///////////////max广告专用/////////////////////


    /////////////模板广告 //////////////
    private String mTempNativeId;
    //////////////////////////////////

    /////////////自渲染广告 //////////////
    private String mRenderNativeId;
    /**
     * Replaced on every loadNativeRenderAD call; loadedRenderNativeAd and mMaxNativeRenderAdView
     * hold the latest self-rendered ad and the view it was loaded into.
     */
    private  MaxNativeAdLoader nativeRenderAdLoader;
    private  MaxAd loadedRenderNativeAd;
    private MaxNativeAdView mMaxNativeRenderAdView;
    /**
     * Set by the render revenue callback and used for the finish report in hideNativeRenderAD.
     */
    private MaxAd maxAdNativeRenderAD;
    //////////////////////////////////


    private String splashAdID;
    private String bannerAdID;
    private String popupAdID;
    private String rewardVideoAdID;

    /**
     * The popup and reward listeners are replaced only when a non-null listener is passed to a
     * load call, so a null argument keeps the earlier caller; the native listeners are always
     * overwritten, including with null.
     */
    private IAdListener mPopUpListener;
    private IRewardedAdListener mRewardAdListener;
    private INativeAdListener mINativeAdListener;

    private IAdListener splashListener;
    private IAdListener mVideoAdListener;
    private INativeAdListener mRenderNativeAdListener;

    /**
     * Ad object for the current rewardVideoAdID; setReviewRewardId destroys and nulls it when the
     * ID changes, so the next load builds one for the new ID.
     */
    private MaxRewardedAd mRewardVideoAd;//激励视频对象

    /**
     * Stored by showRewardVideoAd and handed to onReward; before any show they are "" and -1.
     */
    private String mRewardIDItemName = "";
    private int mRewardIDItemNum = -1;

    /**
     * 1 places the banner at the top, any other value at the bottom; the container overload of
     * showBannerAd reuses whatever value was stored last.
     */
    private int bannerPosition = 1;

    /**
     * Set only in the banner's onAdDisplayed and cleared only by closeBannerAd; while true,
     * showBannerAd returns at once.
     */
    boolean isBannerShowing = false;

    private int retryAttempt = 0;

    /**
     * Container passed to the last successful template show; hide removes the ad view from it and
     * it is used as the view for click reports.
     */
    private ViewGroup mTempNativeContainerView;
    private boolean isNativeTemplateADShowing = false;

    /**
     * Same role as the template container, for the self-rendered native ad.
     */
    private ViewGroup mNativeRenderContainerView;
    private boolean isNativeRenderADShowing = false;

    /**
     * Holds the current banner container so that the next show or closeBannerAd can empty and
     * destroy it before another one is used.
     */
    private ViewGroup lastBannerContainer;



    public String getSplashAdID() {
        return splashAdID;
    }

    public IAdListener getSplashListener(){
        return splashListener;
    }

    /**
     * Reads all ad unit IDs, applies the review-mode reward ID, checks parameters, then starts the
     * MAX SDK asynchronously; success is reported from the init callback, while exceptions thrown
     * here are reported as init failure.
     */
    public void initSDK(SDKParams params) {
        try {
            splashAdID = params.getString("ad_splash_id");//开屏展示广告位ID
            bannerAdID = params.getString("ad_banner_id");//banner广告位ID
            popupAdID = params.getString("ad_interstital_id");//插屏广告位ID
            rewardVideoAdID = params.getString("ad_reward_id");//激励视频广告位ID

            mTempNativeId = params.getString("ad_templete_natvie_id"); //模板广告位ID
            mRenderNativeId = params.getString("ad_render_native_id"); //自渲染广告位ID

            // Runs before the parameter check below, so in review mode with a review ID set,
            // rewardVideoAdID already holds that review ID when it is checked and logged.
            setReviewRewardId();

            String ad_appid = params.getString("ad_appid");
            String ad_appkey = params.getString("ad_appkey");
            // The toast appears only when both the app ID and the app key are empty; one of them
            // being set is enough to skip it.
            if (TextUtils.isEmpty(ad_appid) && TextUtils.isEmpty(ad_appkey)){
                Toast.makeText(U8SDK.getInstance().getApplication(),"MAX AD --> 参数:"+ad_appid+"未设置",Toast.LENGTH_SHORT).show();
            }

            CheckParam.check("MAX AD","ad_reward_id",rewardVideoAdID);
            CheckParam.check("MAX AD","ad_interstital_id",popupAdID);

            Log.d("[AppLovinSdk]初始化参数:\n" +
                    "splashAdID:"+splashAdID+"\n"+
                    "bannerAdID:"+bannerAdID+"\n"+
                    "popupAdID:"+popupAdID+"\n"+
                    "rewardVideoAdID:"+rewardVideoAdID
            );

            // Verbose logging and the "max" mediation provider are set on the SDK instance before
            // initializeSdk is called.
            AppLovinSdkSettings aset = new AppLovinSdkSettings(U8SDK.getInstance().getApplication());
            aset.setVerboseLogging(true);
            AppLovinSdk.getInstance(aset,U8SDK.getInstance().getApplication()).setMediationProvider("max");
            AppLovinSdk.initializeSdk(U8SDK.getInstance().getApplication(), new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    String sdkKey = AppLovinSdk.getInstance(U8SDK.getInstance().getApplication()).getSdkKey();
                    // the key itself is never written to the log
                    Log.d("[AppLovinSdk]初始化:" + configuration.toString() +
                            "name:"+ configuration.getConsentDialogState().name()
                            +"sdkKey:"+(TextUtils.isEmpty(sdkKey) ? "" : "***")
                    );
                    // gdpr only adds the dialog; the choice is made later by a button tap. Until the
                    // dialog has been answered, consent is set true right after and a tap then
                    // overwrites it; once answered, the SDK keeps the user's choice.
                    gdpr(configuration);
                    if (!MMKV.defaultMMKV().getBoolean("SP_KEY_SHOW_GDPR",false)) {
                        AppLovinPrivacySettings.setHasUserConsent(true,U8SDK.getInstance().getApplication());
                    }
                    // Reached after gdpr returns; gdpr catches every Throwable, so a failure while
                    // building the consent view still lets initialization be reported as a
                    // success.
                    U8BX.getInstance().onInitSuccess();
                }
            });
        }catch (Exception e){
            // Only failures raised synchronously while reading parameters or starting init end
            // here; the init callback runs later and is outside this try.
            e.printStackTrace();
            U8BX.getInstance().onInitFailed("MaxAdSDK ad sdk init failed with exception:"+e.getMessage());
        }
    }

    private Timer timer;
    /**
     * Chooses the rewarded ad unit from remote config: "Review" mode with a non-empty
     * ad_reward_id_review uses that ID, otherwise ad_reward_id. Example: mode Review, review ID R,
     * current ID A, so the ID becomes R, the ad is reloaded and polling starts; once the mode
     * reads Online with ad_reward_id A, the ID goes back to A, the ad is reloaded and the timer is
     * cancelled.
     */
    public void setReviewRewardId() {
        // "Mode_Switch" defaults to "Online", so review mode applies only when remote config
        // returns exactly "Review".
        String mode = U8RemoteConfig.getInstance().getStringNotLocal("Mode_Switch", "Online");
        String reviewRwId = U8SDK.getInstance().getSDKParams().getString("ad_reward_id_review","");

        if ("Review".equals(mode) && !TextUtils.isEmpty(reviewRwId)) {
            Log.d("Review","Review mode:" + mode);
            Log.d("Review","set review id: "+reviewRwId);
            // Changes happen only when the ID actually differs, so the repeated timer calls are
            // no-ops while the mode stays the same.
            if (!reviewRwId.equals(rewardVideoAdID)){
                rewardVideoAdID = reviewRwId;
                Log.d("Review","setIsAgeRestrictedUser: true");
                // Entering review mode also marks the user as age-restricted in the privacy
                // settings.
                AppLovinPrivacySettings.setIsAgeRestrictedUser(true, U8SDK.getInstance().getApplication());

                // An existing ad object is tied to the old ID, so it is destroyed and loaded again
                // under the new ID with the stored listener; any exception during this is
                // swallowed. When no ad exists yet, the next loadRewardVideoAd picks up the new
                // ID.
                if (mRewardVideoAd != null) {
                    try {
                        mRewardVideoAd.destroy();
                        mRewardVideoAd = null;
                        loadRewardVideoAd(U8SDK.getInstance().currentActivity(), mRewardAdListener);
                    } catch (Exception ignore) {}
                }
                // Polling is started only when switching into review mode and no timer is running
                // yet.
                if (timer == null) {
                    startReviewTask();
                }
            }
        } else {
            Log.d("Review","Review mode:" + mode);
            // Falls back to "" when ad_reward_id is missing, and loadRewardVideoAd returns early
            // on an empty ID.
            String rwId = U8SDK.getInstance().getSDKParams().getString("ad_reward_id","");
            if (!rwId.equals(rewardVideoAdID)) {
                rewardVideoAdID = rwId;
                if (mRewardVideoAd != null) {
                    try {
                        mRewardVideoAd.destroy();
                        mRewardVideoAd = null;
                        loadRewardVideoAd(U8SDK.getInstance().currentActivity(), mRewardAdListener);
                    } catch (Exception ignore) { }
                }
            }
            // Leaving review mode stops the polling, so a later switch back into review mode can
            // start a new timer.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * Runs setReviewRewardId every 2000 ms after a first delay of 2000 ms; the Timer thread only
     * posts the call, so the ID swap and the ad reload happen on the main thread.
     */
    private void startReviewTask() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                U8SDK.getInstance().runOnMainThread(() -> setReviewRewardId());
            }
        },2000,2000);
    }

    /**
     * Stores the position first, because the overload below reads bannerPosition to set the
     * gravity.
     */
    public void showBannerAd(Activity context, int pos, IAdListener listener){
        bannerPosition = pos;
        showBannerAd(context, AdUtils.generateBannerViewContainer(context,pos),listener);
    }

    /**
     * Replaces any earlier banner view and container, then adds a new MAX banner to containerView
     * and loads it; the listener gets load, show, click and load-failure events.
     */
    public void showBannerAd(Activity context, final ViewGroup containerView, final IAdListener listener){
        //已经展示,在关闭之前不重复请求
        if(isBannerShowing){
            return;
        }

        // An empty banner ID returns silently, without calling the listener.
        if (TextUtils.isEmpty(bannerAdID)) return;

        // The earlier view and container are torn down before the new ones are stored, so at most
        // one banner container is held at a time.
        if (mBannerView != null) {
            mBannerView.removeAllViews();
            mBannerView = null;
        }

        if (lastBannerContainer != null){
            lastBannerContainer.removeAllViews();
            AdUtils.destroySelf(lastBannerContainer);
            lastBannerContainer = null;
        }

        lastBannerContainer = containerView;
        mBannerView = new MaxAdView(bannerAdID, context);
        mBannerView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                U8BX.getInstance().onECPMCallback(MaxUtils.parseECPMData(2,bannerAdID,ad));
            }
        });
        // The banner spans the full screen width at a fixed height of 50 dp.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        mBannerView.setLayoutParams(new FrameLayout.LayoutParams(width,ScreenUtils.dpToPx(50)));
        containerView.addView(mBannerView);

        // The cast expects containerView to be a LinearLayout, whose addView has already converted
        // the FrameLayout params; position 1 gives top-centre, any other value bottom-centre.
        if (bannerPosition == 1) {
            ((LinearLayout.LayoutParams) mBannerView.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        }else{
            ((LinearLayout.LayoutParams) mBannerView.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        }


        mBannerView.setListener(new MaxAdViewAdListener() {

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                if(listener != null){
                    listener.onLoaded();
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                // Display is reported with the banner container as its view and ad type 2, the
                // type used in every banner report.
                onAdShowEcpm(lastBannerContainer,true, 2, ad);
                if(listener != null){
                    listener.onShow();
                }
                // The flag is set on display, not on load, so showBannerAd calls made between load
                // and first display still rebuild the banner.
                isBannerShowing = true;
                U8Action.getInstance().onEvent("Banner_Show");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Hiding sends the finish event and detaches the view, but isBannerShowing stays
                // true until closeBannerAd runs.
                ReportEvent2Server.INSTANCE.reportAdEvent("pb_ad_banner_finish",MaxUtils.parseECPMData(2,bannerAdID,ad));
                if(mBannerView != null && mBannerView.getParent() != null) {
                    ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                // Clicks are reported without a view; onAdShowEcpm sends them to clickAd.
                onAdShowEcpm(null,false, 2, ad);
                if(listener != null){
                    listener.onClicked();
                }
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                Log.e("TKG","sdk banner ad load failed. code:"+maxError.getCode()+"; msg:"+maxError.getMessage());
                if(listener != null){
                    // Load failures reach the caller as code 56 with a fixed message; the MAX
                    // error details only go to the log.
                    listener.onFailed(56,"sdk banner ad load failed");
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                // Display failures during refresh are only logged; the caller's listener is not
                // told.
                Log.e("TKG","sdk banner ad refresh failed. code:"+maxError.getCode()+"; msg:"+maxError.getMessage());
            }
        });

        mBannerView.loadAd();
    }

    /**
     * Clears the showing flag and drops the banner view and its container, so the next
     * showBannerAd starts from nothing.
     */
    public void closeBannerAd(Activity context){
        isBannerShowing = false;
        if (mBannerView != null) {
            mBannerView.removeAllViews();
            mBannerView = null;
        }

        if (lastBannerContainer != null){
            lastBannerContainer.removeAllViews();
            AdUtils.destroySelf(lastBannerContainer);
            lastBannerContainer = null;
        }
    }

    /**
     * False until loadPopupAd has created the interstitial, then whatever MAX reports as ready.
     */
    public boolean isPopupAdReady() {
        if(mInterstitialAd == null){
            return false;
        }
        return mInterstitialAd.isReady();
    }

    /**
     * Creates the interstitial on first use, replaces its listeners and starts a load; events go
     * to mPopUpListener with ad type 3.
     */
    public void loadPopupAd(final IAdListener listener){
        if (TextUtils.isEmpty(popupAdID)) return;
        if(listener != null) mPopUpListener = listener;

        if(mInterstitialAd == null){
            // The activity current at first creation, together with popupAdID, is bound for the
            // life of this object.
            mInterstitialAd = new MaxInterstitialAd(popupAdID, U8ActivityStackManager.getAppManager().currentActivity());
        }
        mInterstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                U8BX.getInstance().onECPMCallback(MaxUtils.parseECPMData(3,popupAdID,ad));
            }
        });
        mInterstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                retryAttempt = 0;
                Log.d("TKG","sdk popup ad loaded");
                if(mPopUpListener != null){
                    mPopUpListener.onLoaded();
                }
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                onAdShowEcpm(null,true, 3, maxAd);
                if(mPopUpListener != null){
                    mPopUpListener.onShow();
                }
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                // The finish event is sent before the caller's onClosed.
                ReportEvent2Server.INSTANCE.reportAdEvent("pb_ad_fullvideo_finish",MaxUtils.parseECPMData(3,popupAdID,maxAd));
                if(mPopUpListener != null){
                    mPopUpListener.onClosed();
                }
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                onAdShowEcpm(null,false, 3, maxAd);
                if(mPopUpListener != null){
                    mPopUpListener.onClicked();
                }
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                if(mPopUpListener != null){
                    // Load failures use code 56 and display failures code 57.
                    mPopUpListener.onFailed(56,"sdk popup ad load failed.");
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                if(mPopUpListener != null){
                    mPopUpListener.onFailed(57,"sdk popup ad video failed.");
                }
            }
        });

        mInterstitialAd.loadAd();
    }

    /**
     * When the ad is not ready, the listener gets -1 and no new load is started here, unlike
     * showRewardVideoAd.
     */
    public void showPopupAd(Activity context){
        if(isPopupAdReady()){
            mInterstitialAd.showAd();
        }else{
            if(mPopUpListener != null){
                mPopUpListener.onFailed(-1,"PopupAd load fail");
            }
        }
    }

    public boolean isVideoAdReady(){
        return false;
    }

    public void loadVideoAd(IAdListener listener){

    }

    public void showVideoAd(Activity context){

    }

    /**
     * False until loadRewardVideoAd has created the rewarded ad, then MAX's readiness.
     */
    public boolean isRewardVideoReady(){
        if(mRewardVideoAd == null){
            return  false;
        }
        return mRewardVideoAd.isReady();
    }

    /**
     * Saves the reward item first so onUserRewarded can hand it over; when not ready, it starts a
     * load and at once reports failure -1, and the same listener may then get onLoaded when that
     * load finishes.
     */
    public void showRewardVideoAd(Activity context, String itemName, int itemNum){
        mRewardIDItemName = itemName;
        mRewardIDItemNum = itemNum;
        if (isRewardVideoReady()) {
            mRewardVideoAd.showAd();
        }else{
            loadRewardVideoAd(context,mRewardAdListener);
            if(mRewardAdListener != null){
                mRewardAdListener.onFailed(-1,"RewardVideo load fail,auto to reload");
            }
        }
    }

    /**
     * Creates the rewarded ad for the current ID if none exists, replaces its listeners and loads;
     * all events go to mRewardAdListener with ad type 4.
     */
    public void loadRewardVideoAd(Activity context, IRewardedAdListener listener){

        if (TextUtils.isEmpty(rewardVideoAdID)) return;

        if(listener != null) mRewardAdListener = listener;

        if(mRewardVideoAd == null) {
            // The object is only created when null, so a new ID takes effect only after
            // setReviewRewardId has destroyed and nulled the old one.
            mRewardVideoAd = MaxRewardedAd.getInstance(rewardVideoAdID,context);
        }
        mRewardVideoAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                U8BX.getInstance().onECPMCallback(MaxUtils.parseECPMData(4,rewardVideoAdID,ad));
            }
        });

        mRewardVideoAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                // The show report and onShow fire on video start, because onAdDisplayed below does
                // nothing.
                onAdShowEcpm(null,true, 4, ad);
                if(mRewardAdListener != null) {
                    mRewardAdListener.onShow();
                }
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {

            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                Log.d("TKG","sdk on reward ad called.");

                if(mRewardAdListener != null) {
                    // Passes the item stored by the latest showRewardVideoAd call, not anything
                    // taken from the MaxReward.
                    mRewardAdListener.onReward(mRewardIDItemName,mRewardIDItemNum);
                }
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.d("TKG","sdk reward video on loaded.");
                if(mRewardAdListener != null) {
                    mRewardAdListener.onLoaded();
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {}

            @Override
            public void onAdHidden(MaxAd ad) {
                // The finish event is sent before the caller's onClosed.
                ReportEvent2Server.INSTANCE.reportAdEvent("pb_ad_reward_finish",MaxUtils.parseECPMData(4,rewardVideoAdID,ad));
                if(mRewardAdListener != null) {
                    mRewardAdListener.onClosed();
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                onAdShowEcpm(null,false, 4, ad);
                if(mRewardAdListener != null) {
                    mRewardAdListener.onClicked();
                }
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                Log.e("TKG","sdk reward video load failed."+maxError.getCode()+";msg:"+maxError.getMessage());
                if(mRewardAdListener != null) {
                    // Load and display failures both use code 56 and pass the MAX error message.
                    mRewardAdListener.onFailed(56,maxError.getMessage());
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                Log.e("TKG","sdk reward video play failed."+maxError.getCode()+";msg:"+maxError.getMessage());
                if(mRewardAdListener != null) {
                    mRewardAdListener.onFailed(56,maxError.getMessage());
                }
            }
        });

        mRewardVideoAd.loadAd();
    }

    public void loadNativeAd(Activity context, INativeAdListener callBack) {

    }

    public boolean bindAdToView(Activity context, final NativeAdData nativeAdData, final ViewGroup container,
                               final List<View> clickViewList, final View creativeView, final IAdListener listener) {

        return false;
    }

    /**
     * Kept so removeGDPRView can detach the consent view from whatever parent it was added to.
     */
    private View mGdprView;

    /**
     * Called from the init callback: it may turn on debugging, then shows a consent view with
     * agree and reject buttons only when consent has never been answered and MAX says the consent
     * dialog applies.
     */
    private void gdpr(AppLovinSdkConfiguration configuration){
        String TAG = "";
        try {
            Log.e(TAG,"MaxAdSDK sdk初始化成功");

            // When the remote flag TKG_ENABLE_LOG is true, verbose logging is turned on and the
            // mediation debugger is opened.
            if (U8RemoteConfig.getInstance().getBool("TKG_ENABLE_LOG",false)) {
                AppLovinSdk.getInstance(U8SDK.getInstance().getApplication()).getSettings().setVerboseLogging(true);
                AppLovinSdk.getInstance(U8SDK.getInstance().getApplication()).showMediationDebugger();
                Log.e(TAG,"MaxAdSDK 打开debug开关");
            }

            // The stored flag is written only by a button tap, so the view comes back on every
            // launch until the user answers it.
            boolean hasShowGdpr = MMKV.defaultMMKV().getBoolean("SP_KEY_SHOW_GDPR",false);
            if (hasShowGdpr) {
                Log.e(TAG,"MaxAdSDK gdpr已经弹过 return");
                return;
            }

            // Only the APPLIES state shows the view; any other state adds nothing.
            if (configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES){
                Log.e(TAG,"MaxAdSDK 欧洲地区弹出 gdpr");
                ViewGroup rootView = U8SDK.getInstance().currentActivity().getWindow().getDecorView().findViewById(android.R.id.content);

                Activity activity = U8SDK.getInstance().currentActivity();
                // Any earlier consent view is detached before a new one is inflated, so at most
                // one is attached.
                removeGDPRView();
                mGdprView = View.inflate(activity, ResourceHelper.getIdentifier(activity,"R.layout.tkg_max_layout_gdpr"),null);

                Button btAgree = mGdprView.findViewById(ResourceHelper.getIdentifier(U8SDK.getInstance().getApplication(),"R.id.bt_agree"));
                Button btReject  = mGdprView.findViewById(ResourceHelper.getIdentifier(U8SDK.getInstance().getApplication(),"R.id.bt_reject"));

                btAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e(TAG,"MaxAdSDK 点击了同意按钮");
                        // Agreeing sets consent to true and both the age-restricted and
                        // do-not-sell flags to false.
                        AppLovinPrivacySettings.setHasUserConsent(true,U8SDK.getInstance().currentActivity());
                        AppLovinPrivacySettings.setIsAgeRestrictedUser(false,U8SDK.getInstance().currentActivity());
                        AppLovinPrivacySettings.setDoNotSell(false,U8SDK.getInstance().currentActivity());
                        removeGDPRView();



                        // Persisting the flag makes later launches return early above and leave
                        // the choice saved in the privacy settings unchanged.
                        MMKV.defaultMMKV().putBoolean("SP_KEY_SHOW_GDPR",true);
                    }
                });

                btReject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e(TAG,"MaxAdSDK 点击了拒绝按钮");

                        // Rejecting sets the opposite values: no consent, age-restricted and
                        // do-not-sell.
                        AppLovinPrivacySettings.setHasUserConsent(false,U8SDK.getInstance().currentActivity());
                        AppLovinPrivacySettings.setIsAgeRestrictedUser(true,U8SDK.getInstance().currentActivity());
                        AppLovinPrivacySettings.setDoNotSell(true,U8SDK.getInstance().currentActivity());
                        removeGDPRView();


                        MMKV.defaultMMKV().putBoolean("SP_KEY_SHOW_GDPR",true);
                    }
                });

                // The dialog covers the whole content area until a button removes it.
                rootView.addView(mGdprView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            }

        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    /**
     * Detaches the consent view when it has a parent and does nothing otherwise; the field itself
     * is not cleared.
     */
    private void removeGDPRView() {
        if (mGdprView != null) {
            if (mGdprView != null) {
                if (mGdprView.getParent() != null) {
                    ((ViewGroup) mGdprView.getParent()).removeView(mGdprView);
                }
            }
        }
    }

    /**
     * Builds a new template loader for mTempNativeId and loads; the loaded view is kept for
     * showNativeTemplateAD, and revenue and clicks are reported with ad type 5.
     */
    public void loadNativeTemplateAD(Activity context, INativeAdListener listener){
        mINativeAdListener = listener;
        // An empty template ID gives an immediate failure with code 56 and no load.
        if (TextUtils.isEmpty(mTempNativeId)){
            if (mINativeAdListener != null)
                mINativeAdListener.onFailed(56,"模板广告id为空");
            return;
        }

        mMaxNativeAdLoader = new MaxNativeAdLoader(mTempNativeId, context);
        mMaxNativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // Kept so hideNativeTemplateAD can send the finish report for the ad that earned
                // revenue.
                maxAdNativeTemplateAD = ad;
                U8BX.getInstance().onECPMCallback(MaxUtils.parseECPMData(5,mTempNativeId,ad));
            }
        });

        mMaxNativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
                // The previously loaded ad is destroyed before being replaced, so only the latest
                // loaded ad is kept.
                if ( nativeAd != null )
                {
                    mMaxNativeAdLoader.destroy( nativeAd );
                }
                // Save the native ad view & ad
                mMaxNativeAdView = maxNativeAdView;
                // The view kept here is the one showNativeTemplateAD adds to the container.
                nativeAd = maxAd;

                if(mINativeAdListener != null){
                    mINativeAdListener.onLoaded();
                }


            }

            @Override
            public void onNativeAdLoadFailed(String s, MaxError maxError) {
                Log.d("MAX","onNativeAdLoadFailed: "+maxError.toString());
                if(mINativeAdListener != null){
                    mINativeAdListener.onFailed(56,"error code:"+maxError.getCode()+"  msg: "+maxError.getMessage());
                }
            }

            @Override
            public void onNativeAdClicked(MaxAd maxAd) {
                // Clicks are reported with the container saved by the last show.
                onAdShowEcpm(mTempNativeContainerView,false, 5, maxAd);
                if(mINativeAdListener != null){
                    mINativeAdListener.onClicked();
                }
            }
        });
        mMaxNativeAdLoader.loadAd();
    }

    /**
     * Adds the loaded template view to container when nothing is showing, a view is loaded, and
     * the activity and container are usable; the result goes to the listener and the method
     * returns true in both branches.
     */
    public boolean showNativeTemplateAD(Activity context,NativeAdData nativeAdData, ViewGroup container, final List<View> clickViewList, View creativeView, IAdListener closedListener){
        // Any failed condition, including a template that is already showing, leads to onFailed
        // with code 57.
        if (  !isNativeTemplateADShowing && mMaxNativeAdView != null && context != null && !context.isFinishing() && container != null)
        {
            mTempNativeContainerView = container;
            container.addView(mMaxNativeAdView);

            isNativeTemplateADShowing = true;

            // The show report uses the ad saved at load time, not the revenue ad.
            onAdShowEcpm(mTempNativeContainerView,true, 5, nativeAd);

            if (mINativeAdListener != null){
                mINativeAdListener.onShow();
            }
        } else {
            if (mINativeAdListener != null){
                mINativeAdListener.onFailed(57,"NativeTemplateAD展示失败");
            }
        }

        return true;
    }

    /**
     * Sends the finish report, removes the ad view and its container, clears the showing flag and
     * loads a new template ad with the same listener; any exception is caught and printed.
     */
    public void hideNativeTemplateAD(Activity activity){
        try {

            ReportEvent2Server.INSTANCE.reportAdEvent("pb_ad_native_finish",MaxUtils.parseECPMData(5,mTempNativeId,maxAdNativeTemplateAD));
            if (mTempNativeContainerView != null && activity != null) {
                // The container is removed from the current activity's content root, so this
                // expects it to have been added there.
                mTempNativeContainerView.removeView(mMaxNativeAdView);

                FrameLayout contentParent = U8SDK.getInstance().currentActivity().getWindow().getDecorView().findViewById(android.R.id.content);
                contentParent.removeView(mTempNativeContainerView);

                isNativeTemplateADShowing = false;

                // Reloading at once means a new view is usually ready for the next show.
                loadNativeTemplateAD(activity, mINativeAdListener);
            }

            // onClosed is sent even when no container was removed.
            if (mINativeAdListener != null){
                mINativeAdListener.onClosed();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Ready means an ID is set and an ad has been loaded; hiding does not clear nativeAd, so this
     * stays true after a hide.
     */
    public boolean isNativeTemplateADReady(){
        if( TextUtils.isEmpty(mTempNativeId)){
            return false;
        }
        return nativeAd != null;
    }

    /**
     * Same check as the template version, using the last loaded self-rendered ad.
     */
    public boolean isNativeRenderADReady(){
        if( TextUtils.isEmpty(mRenderNativeId)){
            return false;
        }
        return loadedRenderNativeAd != null;
    }

    /**
     * Builds a new loader for mRenderNativeId and loads into a view made by createNativeAdView;
     * events go to mRenderNativeAdListener with ad type 5.
     */
    public void loadNativeRenderAD(Activity context, INativeAdListener listener){
        mRenderNativeAdListener = listener;

        // An empty render ID gives an immediate failure with code 56 and no load.
        if (TextUtils.isEmpty(mRenderNativeId)){
            if (mRenderNativeAdListener != null)
                mRenderNativeAdListener.onFailed(56,"自渲染广告id为空");
            return;
        }

        nativeRenderAdLoader = new MaxNativeAdLoader(this.mRenderNativeId,context);
        nativeRenderAdLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                maxAdNativeRenderAD = ad;
                U8BX.getInstance().onECPMCallback(MaxUtils.parseECPMData(5,mRenderNativeId,ad));
            }
        });

        nativeRenderAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
                // The previous loaded ad is destroyed through the current loader before the new ad
                // replaces it.
                if ( nativeRenderAdLoader != null )
                {
                    nativeRenderAdLoader.destroy( loadedRenderNativeAd );
                }

                // Save ad for cleanup
                loadedRenderNativeAd = maxAd;

                // Set ad view to NativeRenderView
                mMaxNativeRenderAdView = maxNativeAdView;

                if(mRenderNativeAdListener != null){
                    mRenderNativeAdListener.onLoaded();
                }
            }

            @Override
            public void onNativeAdLoadFailed(String s, MaxError maxError) {
                if(mRenderNativeAdListener != null){
                    mRenderNativeAdListener.onFailed(56,"error code:"+maxError.getCode()+"  msg: "+maxError.getMessage());
                }
            }

            @Override
            public void onNativeAdClicked(MaxAd maxAd) {
                onAdShowEcpm(mNativeRenderContainerView,false, 5, maxAd);
                if(mRenderNativeAdListener != null){
                    mRenderNativeAdListener.onClicked();
                }
            }
        });

        // MAX fills the view passed here, so mMaxNativeRenderAdView in the load callback is this
        // bound view.
        MaxNativeAdView createdAdView = createNativeAdView(context);
        nativeRenderAdLoader.loadAd(createdAdView);


    }

    /**
     * Sizes the loaded view like the container, colours its call-to-action button from remote
     * config, then adds it and reports the show; the same conditions as the template show lead to
     * failure 57.
     */
    public void showNativeRenderAD(Activity context, NativeAdData nativeAdData, ViewGroup container,final List<View> clickViewList, View creativeView, IAdListener closedListener){
        if (   !isNativeRenderADShowing && mMaxNativeRenderAdView != null && context != null && !context.isFinishing() && container != null)
        {
            mNativeRenderContainerView = container;

            //////////自适应调整Layout////////////
            ViewGroup.LayoutParams containerParam = container.getLayoutParams();

            // Width and height are copied from the container's params, so container must already
            // have layout params.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    containerParam.width,
                    containerParam.height
            );

            mMaxNativeRenderAdView.setLayoutParams(layoutParams);
            //////////////////////////////////////

            int def = U8RemoteConfig.getInstance().getInt("nativeTemplatesType",-1);
            // Example: with no nativeTemplatesType set, def becomes 3 and Manual_Type falls back
            // to it, giving button_orange; Manual_Type 2 gives button_green, and any value outside
            // 1 to 4 keeps button_blue.
            if (def == -1){
                def = 3;
            }
            int imgType = U8RemoteConfig.getInstance().getInt("Manual_Type",def);

            String imgBtnId = "button_blue";
            switch (imgType) {
                case 1:
                    imgBtnId = "button_blue";
                    break;
                case 2:
                    imgBtnId = "button_green";
                    break;
                case 3:
                    imgBtnId = "button_orange";
                    break;
                case 4:
                    imgBtnId = "button_purple";
                    break;
                default:
                    break;
            }

            // View.setBackground needs API level 16, so older devices keep the layout's own button
            // background.
            if (Build.VERSION.SDK_INT >= 16) {
                View mCallToActionButton = mMaxNativeRenderAdView.findViewById(ResourceHelper.getIdentifier(context,"R.id.cta_button"));
                mCallToActionButton.setBackground(ResourceHelper.getDrawable(context,"R.drawable."+imgBtnId));
            }

            mNativeRenderContainerView.addView(mMaxNativeRenderAdView);

            onAdShowEcpm(mNativeRenderContainerView,true, 5, loadedRenderNativeAd);

            if (mRenderNativeAdListener != null){
                mRenderNativeAdListener.onShow();
            }

            // The showing flag is set after the show report and onShow, and is only cleared by
            // hideNativeRenderAD.
            isNativeRenderADShowing = true;
        } else {
            if (mRenderNativeAdListener != null){
                mRenderNativeAdListener.onFailed(57,"自渲染广告展示失败");
            }
        }
    }

    /**
     * Mirrors hideNativeTemplateAD for the self-rendered ad: finish report, removal of the view
     * and container, flag reset, reload with the same listener, then onClosed.
     */
    public void hideNativeRenderAD(Activity context){
        try{
            ReportEvent2Server.INSTANCE.reportAdEvent("pb_ad_native_finish",MaxUtils.parseECPMData(5,mRenderNativeId,maxAdNativeRenderAD));
            if (mNativeRenderContainerView != null && context != null) {

                mNativeRenderContainerView.removeView(mMaxNativeRenderAdView);

                FrameLayout contentParent = U8SDK.getInstance().currentActivity().getWindow().getDecorView().findViewById(android.R.id.content);
                contentParent.removeView(mNativeRenderContainerView);

                isNativeRenderADShowing = false;

                loadNativeRenderAD(context, mRenderNativeAdListener);
            }

            if (mRenderNativeAdListener != null){
                mRenderNativeAdListener.onClosed();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Maps the MAX asset slots to views in layout_render_native_ad; each resource ID is looked up
     * by name at run time through ResourceHelper, so the layout must contain every named view.
     */
    private MaxNativeAdView createNativeAdView(Activity activity)
    {
        final MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder( ResourceHelper.getIdentifier(activity,"R.layout.layout_render_native_ad") )
                .setTitleTextViewId( ResourceHelper.getIdentifier(activity,"R.id.title_text_view") )
                .setBodyTextViewId( ResourceHelper.getIdentifier(activity,"R.id.body_text_view") )
                .setAdvertiserTextViewId( ResourceHelper.getIdentifier(activity,"R.id.advertiser_textView") )
                .setIconImageViewId( ResourceHelper.getIdentifier(activity,"R.id.icon_image_view") )
                .setMediaContentViewGroupId( ResourceHelper.getIdentifier(activity,"R.id.media_view_container") )
                .setOptionsContentViewGroupId( ResourceHelper.getIdentifier(activity,"R.id.ad_options_view") )
                .setCallToActionButtonId(  ResourceHelper.getIdentifier(activity,"R.id.cta_button") )
                .build();

        return new MaxNativeAdView( binder, activity );
    }

    /**
     * Sends a show or click record to MaxEcpmEvent, with the network name and placement; a null ad
     * is logged and ignored.
     */
    public void onAdShowEcpm(final View view, final boolean isShow , int adType, MaxAd maxAd){
        if (maxAd == null){
            Log.d("onAdShowEcpm","MaxAd is null");
            return;
        }

        String platform = maxAd.getNetworkName();
        String realAdid = maxAd.getNetworkPlacement();

        // When the network reports no placement, the MAX ad unit ID is used instead.
        if (TextUtils.isEmpty(realAdid)){
            realAdid =  maxAd.getAdUnitId();
        }




        // Shows pass the view and the ad's revenue, while clicks pass only the type, network and
        // placement.
        if (isShow) {
            MaxEcpmEvent.get().showAd(view,
                    adType,
                    platform,
                    realAdid,
                    maxAd.getRevenue());
        } else {
            MaxEcpmEvent.get().clickAd(
                    adType,
                    platform,
                    realAdid);
        }
    }
}
