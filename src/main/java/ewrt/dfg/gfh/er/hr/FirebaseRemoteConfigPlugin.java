/*
 * Connects the SDK to Firebase, turning on analytics and fetching remote config values that other
 * code can read by key. initialize must run first, because it sets the remoteConfig field that get
 * and getNotLocal read. Only Google Play channels register this object with U8RemoteConfig. When
 * the fetch completes, the callback reports the elapsed time as an event and sends a success or
 * failure code through U8SDK.onResult.
 */
package ewrt.dfg.gfh.er.hr;

import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.u8.sdk.IRemoteConfig;
import com.u8.sdk.U8SDK;
import com.u8.sdk.log.Log;
import com.u8.sdk.plugin.U8Action;
import com.u8.sdk.plugin.U8RemoteConfig;
import com.u8.sdk.utils.CheckParam;

import java.util.HashMap;

public class FirebaseRemoteConfigPlugin implements IRemoteConfig {
    public static String LOG_TAG = "在线参数功能";

    public FirebaseAnalytics analytics = null;
    public FirebaseRemoteConfig remoteConfig = null;
    public static FirebaseRemoteConfigPlugin instance = null;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static FirebaseRemoteConfigPlugin getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfigPlugin();
        }

        return instance;
    }

    public void initialize() {
        String channel = U8SDK.getInstance().getSDKParams().getString("channel", "");
        CheckParam.check("FireBase", "channel", channel);

        Log.d("在线参数使用SDK设置:" + channel);

        // Firebase and analytics are set up for every channel, but only a Google Play channel
        // registers this object as the remote config provider.
        if(U8SDK.getInstance().isGooglePlayChannel()) {
            U8RemoteConfig.getInstance().registerPlugin(this);
            Log.d("在线参数使用SDK设置:" + channel + ",注入FireBase在线参数功能");
        }

        FirebaseApp firebaseApp = FirebaseApp.initializeApp(U8SDK.getInstance().getApplication());
        analytics = FirebaseAnalytics.getInstance(U8SDK.getInstance().getApplication());
        // 启用分析数据收集
        analytics.setAnalyticsCollectionEnabled(true);
        //支持个性化广告
        analytics.setUserProperty("allow_personalized_ads", "true");

        Log.d(LOG_TAG,"firebaseApp:"+firebaseApp);

        remoteConfig = FirebaseRemoteConfig.getInstance();

        Log.d(LOG_TAG,"mFirebaseRemoteConfig:"+remoteConfig);

        // Within one hour of a fetch, fetchAndActivate reuses the cached values instead of
        // fetching again.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)  // 设置获取参数的最小间隔
                .build();

        // The start time is taken here, so the reported time covers everything from applying the
        // settings to the completion callback.
        final long startTime = System.currentTimeMillis();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(new HashMap());

        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {

                        long endTime = System.currentTimeMillis();
                        // Elapsed milliseconds become whole seconds rounded up, so 1500 ms gives
                        // 1.5 and is reported as 2, and any nonzero time under a second is
                        // reported as 1.
                        int spend = (int)Math.ceil((endTime-startTime)/1000.0f);

                        //统计初始化时间
                        U8Action.getInstance().onEvent("Initialization_Time",""+spend);
                        // The timing event has already been sent. The outcome is then reported as
                        // code 990001 on success or 990002 on failure.
                        if (task.isSuccessful()) {
                            Log.d(LOG_TAG,"Firebase在线参数获取状态回调:990001  " + task.isSuccessful());
                            U8SDK.getInstance().onResult(990001,"firebase获取在线参数状态:" + task.isSuccessful());
                        }else{
                            Log.d(LOG_TAG,"Firebase在线参数获取状态回调:990002  " + task.isSuccessful());
                            U8SDK.getInstance().onResult(990002,"firebase获取在线参数状态:" + task.isSuccessful());
                        }
                        Log.d(LOG_TAG,"Firebase在线参数获取状态1:" + task.isSuccessful());
                    }
                });
    }

    @Override
    public Object get(String key, Object defaultValue) {

        if(TextUtils.isEmpty(key)){
            return null;
        }

        String value = remoteConfig.getValue(key).asString();
        if(TextUtils.isEmpty(value)){
            Log.d("Firebase在线参数没有获取到,尝试获取本地默认配置"," key:"+key+"--> value:"+value);
        }else{
            Log.d("获取到Firebase在线参数"," key:"+key+"--> value:"+value);
        }

        return value;
    }

    @Override
    public Object getNotLocal(String key, Object defaultValue) {

        if(TextUtils.isEmpty(key)){
            return null;
        }

        String value = remoteConfig.getValue(key).asString();
        if(!TextUtils.isEmpty(value)){
            return value;
        }

        return null;
    }
}
