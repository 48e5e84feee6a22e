/*
 * Shows a TopOn splash ad full-screen in a container view, then starts the activity named
 * com.u8.sdk.U8UnityContext and finishes itself. The ad is either taken from cache or loaded, and
 * showAD displays it only on its second call, so two triggers (ad readiness and the loading view's
 * timer) must both fire. Ad close, load error, the 8000 ms timeout and a setup failure all lead to
 * jumpToMainActivity. That method uses needJump to put off the jump until the activity is resumed,
 * and hasHandleJump so the jump runs once.
 */
package com.u8.sdk.ad.max;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.game.x6.sdk.bx.IAdListener;
import com.game.x6.sdk.plugin.U8BX;
import com.norvira.tkg.tktrackserver.ReportEvent2Server;
import com.u8.sdk.SplashLoadingView;
import com.u8.sdk.U8SDK;
import com.u8.sdk.plugin.U8Action;
import com.u8.sdk.utils.ResourceHelper;

import java.util.HashMap;
import java.util.Map;

public class SplashAdActivity2 extends Activity implements ATSplashAdListener {

    private String codeID;
    ATSplashAd splashAd;
    FrameLayout container;
    RelativeLayout u8_topon_rv_splash;
    private SplashLoadingView tkg_loading_plane;

    private final int TIMEOUT = 8000;

    /**
     * Runs after TIMEOUT ms unless onAdShow or onStop removed the message. It jumps only when the
     * window has focus, so a timeout while something covers the splash does nothing, and no new
     * timeout is scheduled here.
     */
    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(hasWindowFocus()) {
                jumpToMainActivity();
            }
            return false;
        }
    });

    private static final int MSG_AD_TIMEOUT = 1001;

    /**
     * Set by the first showAD call; once it is true, each further showAD call shows the ad.
     */
    private boolean mCanShowAD = false;

    /**
     * True between onResume and onPause; onAdLoaded uses it to decide whether to show now or wait
     * for onResume.
     */
    boolean inForeBackground = false;

    /**
     * False while paused. jumpToMainActivity navigates only when it is true; otherwise it sets it,
     * and onResume performs the jump.
     */
    boolean needJump = false;

    /**
     * Set when an ad loads while the activity is paused, so onResume shows it instead.
     */
    boolean needShowSplashAd = false;

    private IAdListener listener;

    /**
     * Becomes true in onAdShow and is never reset here. It blocks repeat shows, exits on load
     * errors and the timeout that onRestart would re-arm.
     */
    boolean isShowing = false;

    /**
     * Keeps the jump to at most once, even if dismiss, error and timeout all call
     * jumpToMainActivity.
     */
    boolean hasHandleJump = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initSDK is what fills in the splash placement id that is read below.
        if(!ToponAdSDK.getInstance().isInited){
            Log.e("SPLASH_ACT","TOPON not inited");
            ToponAdSDK.getInstance().initSDK(U8SDK.getInstance().getSDKParams());
        }

        setContentView(ResourceHelper.getIdentifier(this, "R.layout.u8_ss_ad_splash_layout"));
        container = this.findViewById(ResourceHelper.getIdentifier(this, "R.id.u8_ss_splash_container"));
        u8_topon_rv_splash =
                findViewById(ResourceHelper.getIdentifier(SplashAdActivity2.this, "R.id.u8_topon_rv_splash"));
        tkg_loading_plane =
                findViewById(ResourceHelper.getIdentifier(SplashAdActivity2.this, "R.id.tkg_loading_plane"));

        codeID = ToponAdSDK.getInstance().getSplashAdID();
        // Whatever ToponAdSDK.showSplashAd last stored; it may be null, so every use checks it.
        listener = ToponAdSDK.getInstance().getSplashListener();

        // 加载页计时结束后尝试展示广告
        tkg_loading_plane.setOnForceViewTime(new SplashLoadingView.OnForceViewTime() {
            @Override
            public void onTime() {
                showAD();
            }
        });

        // A failure in here leaves without an ad.
        try {
            int u8_splash = ResourceHelper.getIdentifier(SplashAdActivity2.this, "R.drawable.u8_splash");
            // A result of 0 is treated as meaning there is no u8_splash drawable, so
            // tk_splash_ad_back is used instead.
            if(u8_splash != 0){
                u8_topon_rv_splash.setBackgroundResource(u8_splash);
            }else{
                u8_splash = ResourceHelper.getIdentifier(SplashAdActivity2.this, "R.drawable.tk_splash_ad_back");
                u8_topon_rv_splash.setBackgroundResource(u8_splash);
            }

            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();

            Configuration cf = getResources().getConfiguration();
            int ori = cf.orientation;

            if (ori == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);    //设置横屏显示
                // Landscape uses 90% of the screen width and the full height; for example,
                // 2400x1080 pixels gives 2160x1080. Other orientations use the full screen.
                layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9); //指定图片的大小
                layoutParams.height = getResources().getDisplayMetrics().heightPixels; //指定图片的大小

            } else if (ori == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                layoutParams.width = getResources().getDisplayMetrics().widthPixels; //指定图片的大小
                layoutParams.height = getResources().getDisplayMetrics().heightPixels * 1; //指定图片的大小

            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                layoutParams.width = getResources().getDisplayMetrics().widthPixels; //指定图片的大小
                layoutParams.height = getResources().getDisplayMetrics().heightPixels * 1; //指定图片的大小
            }

            // 开屏加载超时时间 8000ms
            splashAd = new ATSplashAd(this, codeID, this, TIMEOUT,"");
            Map<String, Object> localMap = new HashMap<>();
            localMap.put("key_width", layoutParams.width);
            localMap.put("key_height", layoutParams.height);
            localMap.put("ad_click_confirm_status", true);
            splashAd.setLocalExtra(localMap);

        }catch (Exception e){
            jumpToMainActivity();
            return;
        }

        // A cached ad gives one showAD call after a 10 ms post, and the loading view's timer gives
        // the other. Otherwise loadAd starts a request, and onAdLoaded later gives one call.
        if (splashAd.isAdReady()) {
            Log.i("", "SplashAd is ready to show.");
            Handler handler = new Handler(Looper.getMainLooper());

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAD();

                }
            }, 10);
        } else {
            splashAd.loadAd();
        }
        // The timeout is armed on both paths, so a load that never answers still leaves after 8000
        // ms.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, TIMEOUT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        inForeBackground = true;

        // needJump is true here only if jumpToMainActivity was called while paused or before the
        // first resume, so the jump it put off runs now.
        if (needJump) {
            jumpToMainActivity();
            return;
        }

        needJump = true;

        if(needShowSplashAd){
            needShowSplashAd = false;
            if (!isShowing && splashAd.isAdReady()) {
                showAD();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        inForeBackground = false;
        // Clearing needJump makes any jump requested while paused wait for the next onResume.
        needJump = false;
    }

    @Override
    public void onAdLoaded(boolean b) {
        Log.d("TKG","splash ad onLoaded");

        if (listener != null) {
            listener.onLoaded();
        }

        if(!inForeBackground){
            needShowSplashAd = true;
            return;
        }

        // The ad reported itself loaded but has no cache, so the splash leaves now instead of
        // waiting for the timeout.
        if (!splashAd.isAdReady()){
            Log.e("","onAdLoaded: no cache");
            jumpToMainActivity();
            return;
        }

        // Loads started by the preload in onAdShow arrive here while the first ad is on screen,
        // and must not show it again.
        if(isShowing){
            return;
        }

        if (splashAd.isAdReady()) {
            Log.i("TKG", "SplashAd is ready to show.");
            showAD();

        }else{
            Log.i("TKG", "SplashAd isn't ready to show, start to request.");
            if (listener != null) {
                listener.onFailed(56,"splash ad load failed.");
            }
        }
    }

    // 第一次调用只做标记，第二次调用才真正展示广告
    private void showAD() {
        // If the 10 ms post from onCreate comes first, it sets the flag, and the loading view's
        // later onTime call shows the ad into container. The order can also be the other way
        // round.
        if (mCanShowAD) {
            splashAd.show(this, container);
        } else {
            mCanShowAD = true;
        }

    }

    @Override
    public void onAdLoadTimeout() {

    }

    @Override
    public void onNoAdError(AdError adError) {
        Log.e("TKG","onNoAdError:"+adError.getFullErrorInfo());
        // A failed preload after the show leaves the shown ad on screen until onAdDismiss.
        if (isShowing) {
            return;
        }

        if (listener != null) {
            listener.onFailed(57,"splash ad failed");
        }

        jumpToMainActivity();
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {

        U8BX.getInstance().onECPMCallback(ToponUtils.parseECPMData(1,codeID,atAdInfo));
        if (listener != null) {
            listener.onShow();
        }
        isShowing = true;
        //开屏广告展示后立即发起下一次拉取，方便下一次展示。
        if (splashAd != null) {
            splashAd.loadAd();
        }
        com.u8.sdk.log.Log.d("上报开屏广告展示事件: Splash_Show");
        U8Action.getInstance().onEvent("Splash_Show");

        // Once the ad is shown, leaving depends on onAdDismiss, not the timeout.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        if (listener != null) {
            listener.onClicked();
        }
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
        ReportEvent2Server.INSTANCE.reportAdEvent("pb_ad_splash_finish",ToponUtils.parseECPMData(1,codeID,atAdInfo));
        if (listener != null) {
            listener.onClosed();
        }

        jumpToMainActivity();
    }

    /**
     * Back does nothing on this screen; onKeyUp below also consumes the back key.
     */
    @Override
    public void onBackPressed() {
    }

    public void jumpToMainActivity() {
        // When called while paused or before the first onResume, this only records the request.
        // onResume then sees needJump true and calls back in.
        if (!needJump) {
            needJump = true;
            return;
        }
        if(!hasHandleJump){
            hasHandleJump = true;
            gotoNext();
            finish();
        }

    }

    private void gotoNext() {
        try {
            // 动态加载 Activity.
            String clsName = "com.u8.sdk.U8UnityContext";
            // The class is looked up by name at runtime. If it is absent, the exception is only
            // printed, and finish still closes the splash with nothing started.
            Class<?>  cls = Class.forName(clsName);
            //调用加载的类
            Intent intent = new Intent(this, cls);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the timeout while the activity is not visible; onRestart re-arms it for a full
        // TIMEOUT, not the time that was left.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The timeout removed in onStop runs again, unless an ad is already showing.
        if (!isShowing) {
            timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, TIMEOUT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (splashAd != null){
            splashAd.onDestory();
        }
    }

    /**
     * 开屏页屏蔽返回键
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}
