/*
 * Holds process-wide TopOn state in a singleton created on first getInstance call. initSDK reads
 * the app credentials and the splash placement id from SDK params and starts ATSDK. showSplashAd
 * stores a listener and opens SplashAdActivity; SplashAdActivity2 reads the id and the listener
 * back through the getters. isSplashReady and loadSplash each run init if it has not succeeded,
 * then check for or request a cached splash ad for the placement. Both give up quietly when the id
 * is empty.
 */
package com.u8.sdk.ad.max;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.game.x6.sdk.bx.IAdListener;
import com.game.x6.sdk.plugin.U8BX;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.plugin.U8RemoteConfig;
import com.u8.sdk.utils.CheckParam;

public class ToponAdSDK {
    private static ToponAdSDK instance;

    private String splashAdID;

    private IAdListener splashListener;

    private ToponAdSDK(){

    }

    public static ToponAdSDK getInstance(){
        if(instance == null){
            instance = new ToponAdSDK();
        }
        return instance;
    }

    public String getSplashAdID() {
        return splashAdID;
    }

    public IAdListener getSplashListener() {
        return splashListener;
    }

    /**
     * Set only after every init step succeeds, so the next caller that checks it retries a failed
     * init.
     */
    public boolean isInited = false;

    public void initSDK(SDKParams params){
        try {

            String appID = params.getString("ad_appid");
            String appKey = params.getString("ad_appkey");
            String channel = params.getString("channel", "");
            String subchannel = params.getString("sub_channel", "");
            // Stored before any later step can throw, so it may be set even when init fails.
            splashAdID = params.getString("ad_splash_id");
            boolean debug = params.getBoolean("debug_mode");

            // appid@appkey
            if (appID != null && appID.contains("@")) {
                // "a@b" gives appID "a" and appKey "b"; parts after the second "@" are dropped.
                // "a@" has only one part, so parts[1] throws and init reports failure.
                final String[] parts = appID.split("@");
                appID = parts[0];
                appKey = parts[1];
            }

            // The combined form may also arrive in ad_appkey, and then it overrides both values;
            // for example, "x@y" gives appID "x" and appKey "y".
            if (appKey != null && appKey.contains("@")) {
                final String[] parts = appKey.split("@");
                appID = parts[0];
                appKey = parts[1];
            }

            CheckParam.check("Topon AD", "ad_appid", appID);
            CheckParam.check("Topon AD", "ad_appkey", appKey);
            CheckParam.check("Topon AD", "channel", channel);

            ATSDK.setChannel(channel);
            ATSDK.setSubChannel(subchannel);

            // 初始化TopOn SDK
            ATSDK.init(U8SDK.getInstance().getApplication(), appID, appKey);
            ATSDK.setNetworkLogDebug(debug);
            ATSDK.integrationChecking(U8SDK.getInstance().getApplication());
            U8BX.getInstance().onInitSuccess();
            isInited = true;
        } catch (Exception e) {
            // Any exception, including a missing part after "@", is reported through onInitFailed
            // and leaves isInited false.
            e.printStackTrace();
            U8BX.getInstance().onInitFailed("ad sdk init failed with exception:"+e.getMessage());
        }

    }

    public boolean isSplashReady(){
        if(!isInited){
            initSDK(U8SDK.getInstance().getSDKParams());
        }

        if(TextUtils.isEmpty(getSplashAdID())){
            return false;
        }

        try{
            // The load timeout is the remote SplashAD_CTime value, which falls back to
            // SplashAdActivity.TIMEOUT, treated as seconds and multiplied by 1000; for example, 5
            // gives 5000 ms.
            ATSplashAd splashAd = new ATSplashAd(U8SDK.getInstance().currentActivity(),getSplashAdID(), null,
                    U8RemoteConfig.getInstance().getInt("SplashAD_CTime",SplashAdActivity.TIMEOUT)*1000,"");
            // If no ad is ready, this starts a load and returns false, so the caller has to ask
            // again later.
            if(splashAd.isAdReady()){
                return true;
            }else{
                splashAd.loadAd();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public void loadSplash(){
        if(!isInited){
            initSDK(U8SDK.getInstance().getSDKParams());
        }

        if(TextUtils.isEmpty(getSplashAdID())){
            return;
        }

        try{
            // Preloads the placement; the listener only logs load errors.
            ATSplashAd splashAd = new ATSplashAd(U8SDK.getInstance().currentActivity(),getSplashAdID(), new ATSplashAdListener() {
                @Override
                public void onAdLoaded(boolean b) {

                }

                @Override
                public void onAdLoadTimeout() {

                }

                @Override
                public void onNoAdError(AdError adError) {
                    Log.e("SplashAdActivity_TAG","ToponADSDK onNoAdError :" + adError.toString());
                }

                @Override
                public void onAdShow(ATAdInfo atAdInfo) {

                }

                @Override
                public void onAdClick(ATAdInfo atAdInfo) {

                }

                @Override
                public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {

                }
            }, U8RemoteConfig.getInstance().getInt("SplashAD_CTime",SplashAdActivity.TIMEOUT)*1000,"");
            if(!splashAd.isAdReady()){
                splashAd.loadAd();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void showSplashAd(Activity context, IAdListener listener){
        // Stored before startActivity, so the splash activity's onCreate can read it through
        // getSplashListener.
        this.splashListener = listener;
        Intent intent = new Intent(context, SplashAdActivity.class);
        context.startActivity(intent);
    }

    public void showSplashAd(Activity context, IAdListener listener,boolean isHotLaunch){
        this.splashListener = listener;

        Intent intent = new Intent(context, SplashAdActivity.class);
        // The isHotLaunch extra is the only difference from the two-argument overload.
        intent.putExtra("isHotLaunch",isHotLaunch);

        context.startActivity(intent);
    }
}
