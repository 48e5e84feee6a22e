/*
 * Hooks Adjust into the host app's lifecycle: at creation it registers an ad-revenue listener and
 * then decides when to call AdjustImpl.instance.initAdjust. On the Google Play channel, a stored
 * "Adjust_INITED_FIRST" flag allows immediate init on later launches; otherwise init waits for SDK
 * result code 90002. On other channels init needs both code 90002 and U8SDK.CODE_USER_AGREE, in
 * either order, tracked by two shared flags.
 */
package com.adjust.sdkimpl;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.blankj.utilcode.util.SPUtils;
import com.game.x6.sdk.bx.ECPMData;
import com.game.x6.sdk.bx.IECPMListener;
import com.norvira.tkg.TKGProxy;
import com.u8.sdk.IApplicationListener;
import com.u8.sdk.Priority;
import com.u8.sdk.U8SDK;
import com.u8.sdk.base.AbsU8SDKListener;
import com.u8.sdk.plugin.U8Action;

public class AdjustApplication implements IApplicationListener {

    /**
     * Set once the user-agree code arrives; checked when code 90002 comes in on non-Google-Play
     * channels.
     */
    private boolean isUserAgree = false;
    /**
     * Records that code 90002 arrived before user agreement, so the later agree callback performs
     * the deferred init.
     */
    private boolean initSDKWhenAgree = false;
    private boolean receivedInitMsg = false;    // 接收到初始化回调
    private boolean receivedReferrerInitMsg = false;    // InstallReferrer 初始化结果
    private boolean receivedReferrerOrganic = true;     // InstallReferrer 参数：是不是自然量

    private final String TAG = AdjustApplication.class.getSimpleName();

    @Override
    public void onProxyAttachBaseContext(Context base) {

    }

    @Override
    public void onProxyCreate() {
        // Registered before any init branch, so revenue callbacks are forwarded however init is
        // reached.
        setEcpmListener();

        if (U8SDK.getInstance().isGooglePlayChannel()) {
            // Only a previously stored true value skips waiting; a missing key defaults to false
            // and takes the wait-for-90002 path.
            if (SPUtils.getInstance().getBoolean("Adjust_INITED_FIRST", false)) {
                Log.d(TAG, "Adjust has been initialized before, now direct initialization");
                U8Action.getInstance().onEvent("Adjust_Init_By_SecOpen");
                AdjustImpl.instance.initAdjust();
            } else {
                U8SDK.getInstance().setSDKListener(new AbsU8SDKListener() {
                    @Override
                    public void onResult(int code, String msg) {
                        super.onResult(code, msg);
                        if (code == 90002) {
                            Log.d(TAG, "Received msg ,do Adjust init..." + "code: " + code);
                            AdjustImpl.instance.initAdjust();
                        }
                    }
                });
            }

        } else {
            U8SDK.getInstance().setSDKListener(new AbsU8SDKListener() {
                @Override
                public void onResult(int code, String msg) {
                    super.onResult(code, msg);
                    if (code == 90002) {
                        Log.d(TAG, "Received msg ,do Adjust init..." + "code: " + code);
                        // Order example: if code 90002 comes first, initSDKWhenAgree is set and
                        // init happens on agree; if agree comes first, isUserAgree is already true
                        // here and init happens now.
                        if (isUserAgree) {
                            AdjustImpl.instance.initAdjust();
                        } else {
                            Log.d(TAG, "用户还未同意用户协议及隐私政策,等待用户同意之后,初始化Adjust");
                            initSDKWhenAgree = true;
                        }
                    }

                    if (code == U8SDK.CODE_USER_AGREE) {
                        isUserAgree = true;
                        if (initSDKWhenAgree) {
                            AdjustImpl.instance.initAdjust();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onProxyTerminate() {

    }

    @Override
    public Priority priority() {
        return Priority.HEIGHT_PRIORITY;
    }

    private void setEcpmListener() {
        try {
            // 添加max 广告变现回调
            TKGProxy.INSTANCE.addTKGECPMListener(new IECPMListener() {
                @Override
                public void onECPMInfo(ECPMData ecpmData) {
                    // Only MAX-platform data whose extend_data really is a MaxAd is forwarded, so
                    // the payload passed to upAdRevenueEvent is always a MaxAd.
                    if (ecpmData.getAdPlatformType().contains("MAX") && ecpmData.extend_data instanceof MaxAd) {
                        AdjustImpl.instance.upAdRevenueEvent(ecpmData.extend_data);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
