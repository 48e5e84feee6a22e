/*
 * Shows a TopOn splash ad at launch, then moves on to the game screen, reporting each ad event to
 * the SDK listener and trackers. onCreate sizes the container, builds the ad, either loads it or
 * schedules a show, and arms a fallback timeout. After that, the ad callbacks drive showAD and
 * jumpToMainActivity. On a cold launch, showing needs two triggers, the loading view's timer and a
 * loaded ad, joined through mCanShowAD. Leaving is gated by needJump, which onResume and onPause
 * toggle, so the exit waits until the activity is in the foreground.
 */
package com.u8.sdk.ad.max;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.game.x6.sdk.SuperSplashActivity;
import com.game.x6.sdk.bx.IAdListener;
import com.game.x6.sdk.plugin.U8BX;
import com.norvira.tkg.tktrackserver.ReportEvent2Server;
import com.u8.sdk.SplashLoadingView;
import com.u8.sdk.U8SDK;
import com.u8.sdk.plugin.U8Action;
import com.u8.sdk.plugin.U8RemoteConfig;
import com.u8.sdk.utils.ResourceHelper;

import java.util.HashMap;
import java.util.Map;

public class SplashAdActivity extends SuperSplashActivity implements ATSplashAdListener {

    /**
     * Seconds. This is the default for the remote SplashAD_CTime value and is multiplied by 1000
     * to give the ad's fetch timeout.
     */
    public static final int TIMEOUT = 5;

    private String codeID;
    private IAdListener listener;
    private SplashLoadingView tkg_loading_plane;
    FrameLayout container;
    ATSplashAd splashAd;
    RelativeLayout u8_topon_rv_splash;
    private static final int MSG_AD_TIMEOUT = 1001;

    /** 用于开屏广告加载超时强制关闭广告界面 */
    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Leaves only while the window has focus, so a timeout that arrives while another
            // window covers this one does nothing.
            if(hasWindowFocus()) {
                //真的加载太慢了，直接进入游戏
                jumpToMainActivity();
            }
            return false;
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initializes TopOn here if that has not happened yet, because the ad ID and listener read
        // below come from ToponAdSDK.
        if(!ToponAdSDK.getInstance().isInited) {
            Log.e("SPLASH_ACT", "TOPON not inited");
            ToponAdSDK.getInstance().initSDK(U8SDK.getInstance().getSDKParams());
        }
        setContentView(ResourceHelper.getIdentifier(this, "R.layout.u8_ss_ad_splash_layout"));
        container = this.findViewById(ResourceHelper.getIdentifier(this, "R.id.u8_ss_splash_container"));
        u8_topon_rv_splash = this.findViewById(ResourceHelper.getIdentifier(this, "R.id.u8_topon_rv_splash"));
        tkg_loading_plane = findViewById(ResourceHelper.getIdentifier(this, "R.id.tkg_loading_plane"));
        codeID = ToponAdSDK.getInstance().getSplashAdID();
        listener = ToponAdSDK.getInstance().getSplashListener();

        // On a cold launch, the loading view's forced view time supplies one of the two showAD
        // calls that the mCanShowAD gate needs.
        if(!isHotLaunch) {
            tkg_loading_plane.setVisibility(View.VISIBLE);
            tkg_loading_plane.setOnForceViewTime(new SplashLoadingView.OnForceViewTime() {
                @Override
                public void onTime() {
                    showAD();
                }
            });
        }else {
            // 暖启动/ 热启动，不需要loading界面
            tkg_loading_plane.setVisibility(View.GONE);
        }

        try {

            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            Configuration cf = this.getResources().getConfiguration(); //获取设置的配置信息
            int ori = cf.orientation; //获取屏幕方向
            // Landscape uses 90% of the screen width, e.g. 2400 px gives 2160. Other orientations
            // use the full width, and every branch uses the full screen height.
            if (ori == cf.ORIENTATION_LANDSCAPE) {
                //横屏
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                int headlineWidth = getResources().getDisplayMetrics().widthPixels;
                headlineWidth = (int)(headlineWidth*0.9);
                layoutParams.width = headlineWidth;
                layoutParams.height = getResources().getDisplayMetrics().heightPixels;

            } else if (ori == cf.ORIENTATION_PORTRAIT) {
                //竖屏
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                int headlineWidth = getResources().getDisplayMetrics().widthPixels;
                headlineWidth = (int)(headlineWidth*1);
                layoutParams.width = headlineWidth ;
                layoutParams.height = getResources().getDisplayMetrics().heightPixels;

            }else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                int headlineWidth = getResources().getDisplayMetrics().widthPixels;
                headlineWidth = (int)(headlineWidth*1);
                layoutParams.width = headlineWidth ;
                layoutParams.height = getResources().getDisplayMetrics().heightPixels;
            }

            // SplashAD_CTime is read in seconds; with the default of 5, the fetch timeout is 5000
            // ms.
            splashAd = new ATSplashAd(this, codeID, this, U8RemoteConfig.getInstance().getInt("SplashAD_CTime",TIMEOUT) * 1000, "");

            // Passes the container size as local extras. If anything above throws,
            // jumpToMainActivity is called and the ad is rebuilt below without these extras.
            Map<String, Object> localMap = new HashMap<>();
            localMap.put("key_width", layoutParams.width);
            localMap.put("key_height", layoutParams.height);
            localMap.put("ad_click_confirm_status", true);
            splashAd.setLocalExtra(localMap);

        } catch (Exception e) {
            jumpToMainActivity();
        }
        try {
            if(splashAd == null) {
                splashAd = new ATSplashAd(this, codeID, this, U8RemoteConfig.getInstance().getInt("SplashAD_CTime",TIMEOUT) * 1000, "");
            }

            // When the ad is not ready, loadAd starts a fetch whose result arrives in onAdLoaded
            // or onNoAdError. When it is ready, a hot launch shows it at once and a cold launch
            // shows it after one second.
            if(splashAd == null || !splashAd.isAdReady()) {
                //尝试加载一次看看
                splashAd.loadAd();
            } else {
                Log.i("", "SplashAd is ready to show.");
                if(isHotLaunch) {
                    showAD();
                }else {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAD();
                        }
                    }, 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            //加载异常时直接进入游戏，防止无回调
            jumpToMainActivity();
        }
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        // Fallback exit with a default of 6 s, one second more than the default fetch timeout.
        // Earlier messages are removed first, so only one is pending.
        timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, U8RemoteConfig.getInstance().getInt("SplashAD_CTime",6) * 1000L);

    }


    /**
     * Holds true between onResume and onPause; onAdLoaded defers showing while it is false.
     */
    boolean inForeBackground = false;
    /**
     * Two-step exit flag: jumpToMainActivity leaves only when this is already true; otherwise it
     * sets the flag and waits for the next call or for onResume.
     */
    boolean needJump = false;

    @Override
    protected void onResume() {
        super.onResume();
        inForeBackground = true;
        // A jump requested while paused has set needJump, so resuming completes the exit.
        // Otherwise the first resume arms needJump for the next jumpToMainActivity call.
        if(needJump) {
            jumpToMainActivity();
        }else {
            needJump = true;
            // An ad that loaded while the activity was in the background is shown now that it is
            // visible again.
            if(needShowSplashAd) {
                needShowSplashAd = false;
                if(splashAd.isAdReady()) {
                    showAD();
                }
            }
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        inForeBackground = false;
        needJump = false;
    }

    /**
     * needShowSplashAd records a load that arrived while paused. isShowing is set once showing
     * starts and is never cleared.
     */
    boolean needShowSplashAd = false;
    boolean isShowing = false;



    @Override
    public void onAdLoaded(boolean b) {
        Log.d("TKG", "splash ad onLoaded isShowing:" + isShowing);
        // The preload started in onAdShow calls back here again; returning early keeps a second
        // show from starting over the current one.
        if(isShowing) {
            return;
        }

        if(listener != null)
            listener.onLoaded();

        // Deferred to onResume through needShowSplashAd.
        if(!inForeBackground) {
            needShowSplashAd = true;
            return;
        }

        if(!splashAd.isAdReady()) {
            Log.e("", "onAdLoaded: no cache");
            jumpToMainActivity();
            return;
        }


        if(splashAd.isAdReady()) {
            Log.i("TKG", "SplashAd is ready to show.");
            showAD();
        } else {
            Log.i("TKG", "SplashAd isn't ready to show, start to request.");
            if(listener != null)
                listener.onFailed(56, "splash ad load failed.");
        }
    }

    private boolean mCanShowAD = false;
    /**
     * A hot launch shows immediately. A cold launch needs two calls in either order, e.g. the
     * loading timer and then onAdLoaded: the first only sets mCanShowAD, and the second shows the
     * ad.
     */
    private void showAD() {
        if(isHotLaunch){
            isShowing = true;
            splashAd.show(SplashAdActivity.this, container);
        }
        else if(mCanShowAD){
            isShowing = true;
            splashAd.show(SplashAdActivity.this, container);
        } else {
            mCanShowAD = true;
        }
    }

    @Override
    public void onAdLoadTimeout() {
        jumpToMainActivity();
    }

    @Override
    public void onNoAdError(AdError adError) {
        Log.e("TKG", "onNoAdError:" + adError.getFullErrorInfo());
        // A failed preload after the show leaves the shown ad on screen until onAdDismiss.
        if(isShowing)
            return;
        if(listener != null)
            listener.onFailed(57, "splash ad failed");
        jumpToMainActivity();
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        // Ad type 1 is passed for the splash in each report from this class.
        U8BX.getInstance().onECPMCallback(ToponUtils.parseECPMData(1, codeID, atAdInfo));
        ToponEcpmEvent.get().showAd(container, 1, atAdInfo);
        isShowing = true;
        if(listener != null)
            listener.onShow();

        // Status 1 while showing; jumpToMainActivity and gotoNext set it to 2.
        setShowStatus(1);
        //预加载
        if(splashAd != null) {
            splashAd.loadAd();
        }

        com.u8.sdk.log.Log.d("上报开屏广告展示事件: Splash_Show");
        U8Action.getInstance().onEvent("Splash_Show");
        // The show succeeded, so the fallback exit is cancelled; leaving now waits for
        // onAdDismiss, a load timeout or a failure.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        ToponEcpmEvent.get().clickAd(1, atAdInfo);
        if(listener != null)
            listener.onClicked();
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
        ReportEvent2Server.INSTANCE.reportAdEvent("pb_ad_splash_finish",ToponUtils.parseECPMData(1, codeID, atAdInfo));

        if(listener != null)
            listener.onClosed();
        jumpToMainActivity();
    }


    /**
     * Example: on a cold start, the first onResume arms needJump, then onAdDismiss calls this and
     * leaves. If a click sent the user to another app, onPause cleared needJump, so this call only
     * re-arms it and onResume performs the exit.
     */
    public void jumpToMainActivity() {
        if(needJump) {
            setShowStatus(2);
            // A hot launch just finishes back to the existing screen, while a cold launch starts
            // the game activity first.
            if(!isHotLaunch)
                gotoNext();
            finish();
        } else {
            needJump = true;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void gotoNext() {
        try {
            setShowStatus(2);
            // Looked up by name; if the class is not found, the exception is printed and no
            // activity is started.
            Class cls = Class.forName("com.u8.sdk.U8UnityContext");
            Intent intentToMainActivity = new Intent(this, cls);
            startActivity(intentToMainActivity);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the pending timeout so it cannot fire after the activity has stopped.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(splashAd != null) {
            splashAd.onDestory();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed on key-up and onBackPressed is empty, so the Back key cannot close the
        // splash screen.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
    }
}
