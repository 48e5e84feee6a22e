/*
 * Java-facing singleton facade over the TKGProxy object. Nearly every public method forwards its
 * arguments unchanged to TKGProxy.INSTANCE and returns its result, so the state for ads, events,
 * login, notifications and payments lives there and in TKGCallbackManager, not in this class. A
 * few methods do work of their own. The interstitial and reward show methods can skip the real ad
 * and fire the stored callbacks directly. setGameSwitchListener splits an @-separated key string
 * into a list, and the config setters write to the default MMKV store. loadVideoAD supplies a
 * Continuation so Java can call a suspending function.
 */
package com.norvira.tkg;

import android.text.TextUtils;

import com.game.x6.sdk.plugin.U8BX;
import com.tencent.mmkv.MMKV;
import com.norvira.tkg.idal.GameFunctionSwitchCallback;
import com.norvira.tkg.idal.IAdsRevenueCallback;
import com.norvira.tkg.idal.ISecondPurchaseCallback;
import com.norvira.tkg.idal.ITKGAdCallback;
import com.norvira.tkg.idal.ITKGLoginCallback;
import com.norvira.tkg.idal.ITKGProxyCallback;
import com.norvira.tkg.idal.ITKGRewardADCallback;
import com.norvira.tkg.idal.TKGCalllback;
import com.norvira.tkg.idal.UserSourceCallback;
import com.norvira.tkg.idal.UserSourceCallbackWithType;
import com.norvira.tkg.util.UIThread;
import com.u8.sdk.U8SDK;
import com.u8.sdk.log.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * <p>
 * - 代理类：
 * - 注意：此类是单例
 */
public class TKGProxyJava {

    /**
     * Holder idiom: INSTANCE is created when TKGProxyJavaHolder is first initialised, which
     * happens on the first getInstance call. JVM class initialisation guarantees it is built
     * exactly once, even when threads race.
     */
    private static class TKGProxyJavaHolder {
        private static final TKGProxyJava INSTANCE = new TKGProxyJava();
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private TKGProxyJava() {
    }

    public static TKGProxyJava getInstance() {
        return TKGProxyJavaHolder.INSTANCE;
    }

    /**
     * 注册回调
     */
    public void registerCallback() {
        TKGProxy.INSTANCE.registerCallback();
    }

    /**
     * 初始化接口函数
     *
     * @param proxyCallback 初始化回调
     */
    public void init(ITKGProxyCallback proxyCallback) {
        // init and registerCallback both forward without checks; this class does not enforce any
        // order between them.
        TKGProxy.INSTANCE.init(proxyCallback);
    }



    /**
     * 设置TKG回调
     *
     * @param proxyCallback
     */
    public void setTkgCallback(TKGCalllback proxyCallback) {
        TKGProxy.INSTANCE.setTkgCallback(proxyCallback);
    }

    public void getUserSource(UserSourceCallback callback){
        TKGProxy.INSTANCE.getUserSource(callback);
    }

    /**
     * The two getUserSource overloads differ only in callback type, so a call with a bare null
     * literal does not compile and must be cast. This overload forwards to getUserSourceWithType.
     */
    public void getUserSource(UserSourceCallbackWithType callback){
        TKGProxy.INSTANCE.getUserSourceWithType(callback);
    }

    /**
     *  设置游戏侧的开关监听事件
     *  functionKeys: 多个功能中间用@隔开，例如："func1@func2@func3"
     */
    public void setGameSwitchListener(String functionKeys, GameFunctionSwitchCallback functionSwitchCallback){
        // A null or empty string returns without registering anything, so the callback is not
        // passed on at all.
        if(TextUtils.isEmpty(functionKeys)){
            return;
        }
        // split drops trailing empty pieces but keeps inner ones: "a@@b@" yields [a, "", b], and
        // "func1@func2" yields [func1, func2].
        String[] keysArray = functionKeys.split("@");
        List<String> keysList = Arrays.asList(keysArray);
        // Arrays.asList is a fixed-size view of the array; copying into an ArrayList gives
        // TKGProxy a list that can grow or shrink.
        List<String> arrList = new ArrayList<>(keysList);
        TKGProxy.INSTANCE.setGameSwitchListener(arrList, functionSwitchCallback);
    }

    /**
     * 设置default MMKV值
     * @param key
     * @param value
     */
    public void setConfigDef(String key, String value){
        // Writes to the process-wide default MMKV instance, so the value persists across launches
        // and replaces any earlier value under the same key.
        MMKV.defaultMMKV().putString(key, value);
    }

    /**
     * 删除mmkv里的某个key
     * @param key
     */
    public void removeConfigDef(String key){
        // Removes the key only when it is present; a missing key leaves the store untouched.
        if(MMKV.defaultMMKV().contains(key)){
            MMKV.defaultMMKV().remove(key);
        }
    }

    /**
     * 设置插屏广告的监听
     * @param pITKGAdCallback
     */
    public void setInterstitalAdCallback(ITKGAdCallback pITKGAdCallback){
        TKGProxy.INSTANCE.setInterstitalAdCallback(pITKGAdCallback);
    }


    /**
     * 设置激励视频的监听
     * @param pITKGAdCallback
     */
    public void setRewardAdCallback(ITKGRewardADCallback pITKGAdCallback){
        TKGProxy.INSTANCE.setRewardAdCallback(pITKGAdCallback);
    }


    /**
     * 设置视频广告的监听
     * @param pITKGAdCallback
     */
    public void setVideoAdCallback(ITKGAdCallback pITKGAdCallback){
        TKGProxy.INSTANCE.setVideoAdCallback(pITKGAdCallback);
    }

    /**
     * 设置Banner广告的监听
     * @param pITKGAdCallback
     */
    public void setBannerAdCallback(ITKGAdCallback pITKGAdCallback){
        TKGProxy.INSTANCE.setBannerAdCallback(pITKGAdCallback);
    }


    /**===============================| interstitial ad <=========
     * 加载插页广告
     */
    public void loadInterstitialAD() {
        Log.d("TKGProxyJava ---> showInterstitialAd() 加载");
        TKGProxy.INSTANCE.loadInterstitialAD();
    }

    /**
     * 插页广告是否准备好
     *
     * @return true: 广告准备好并可以进行展示 false: 广告未准备好，无法进行广告展示操作
     */
    public boolean isInterstitialAdReady() {
        return TKGProxy.INSTANCE.isInterstitialAdReady();
    }

    /**
     * 展示插页广告
     */
    public void showInterstitialAd() {
        try {
            // Shortcut when the package is not the root package and simple-ad mode is on: onShow
            // then onClosed fire synchronously on the caller's thread, and no ad is shown. If
            // anything in this block throws, such as a null stored callback, the catch swallows it
            // and the real show below runs, even if onShow already fired.
            if(!U8SDK.getInstance().isRootPackage() && U8BX.getInstance().isSimpleAd()) {
                TKGCallbackManager.Companion.getInstance().getMInterstitalAdCallback().onShow();
                TKGCallbackManager.Companion.getInstance().getMInterstitalAdCallback().onClosed();
                return;
            }
        } catch (Exception e) {
        }
        TKGProxy.INSTANCE.showInterstitialAd();
    }
    public void showInterstitialAd(String tag,int type) {
        try {
            // Same simple-ad short cut as the no-argument overload; tag and type are used
            // only on the real show path.
            if(!U8SDK.getInstance().isRootPackage() && U8BX.getInstance().isSimpleAd()) {
                TKGCallbackManager.Companion.getInstance().getMInterstitalAdCallback().onShow();
                TKGCallbackManager.Companion.getInstance().getMInterstitalAdCallback().onClosed();
                return;
            }
        } catch (Exception e) {
        }
        TKGProxy.INSTANCE.showInterstitialAd(tag,type);
    }
    /**===============================| interstitial ad =========>
     */

    public void loadRewardAD() {
        Log.d("TKGProxyJava", "loadRewardAD()--> 加载激励视频");
        TKGProxy.INSTANCE.loadRewardAD();
    }


    /**
     * 是否准备好了激励视频
     * @return
     */
    public boolean isRewardAdReady() {
        return TKGProxy.INSTANCE.isRewardAdReady();
    }

    /**
     * 设置是否显示激励内部的提示内容
     * @param isShow
     */
    public void setShowSDKRewardTips(boolean isShow) {
        // Stored in the default MMKV under the fixed key MMKV_SHOW_REWARD_TIPS; this method only
        // writes the flag.
        MMKV.defaultMMKV().putBoolean("MMKV_SHOW_REWARD_TIPS", isShow);
    }

    /**
     * 展示激励视频。（请在回调中处理奖励逻辑）
     */
    public void showRewardAd(String position, int item) {
        try {
            // Same shortcut as the interstitial, but onReward is called with true between onShow
            // and onClosed. The reward callback therefore fires for position and item without an
            // ad being played. An exception here falls through to the real show.
            if(!U8SDK.getInstance().isRootPackage() && U8BX.getInstance().isSimpleAd()) {
                TKGCallbackManager.Companion.getInstance().getMRewardAdCallback().onShow();
                TKGCallbackManager.Companion.getInstance().getMRewardAdCallback().onReward(position, item,true);
                TKGCallbackManager.Companion.getInstance().getMRewardAdCallback().onClosed();
                return;
            }
        } catch (Exception e) {
        }
        TKGProxy.INSTANCE.showRewardAd(position, item);
    }

    /**
     * 展示激励视频。（请在回调中处理奖励逻辑）
     */
    public void showRewardAd(String position, int item, Map<String, String> customInfo) {
        try {
            // Identical shortcut to the two-argument overload; customInfo reaches TKGProxy only
            // when the real ad is shown.
            if(!U8SDK.getInstance().isRootPackage() && U8BX.getInstance().isSimpleAd()) {
                TKGCallbackManager.Companion.getInstance().getMRewardAdCallback().onShow();
                TKGCallbackManager.Companion.getInstance().getMRewardAdCallback().onReward(position, item,true);
                TKGCallbackManager.Companion.getInstance().getMRewardAdCallback().onClosed();
                return;
            }
        } catch (Exception e) {
        }
        TKGProxy.INSTANCE.showRewardAd(position, item, customInfo);
    }

    /**
     *
     * 注意本方法只适用于老代码兼容使用，请使用loadRewardAD()取代
     */
    @Deprecated
    public void loadVideoAD() {
        // TKGProxy.loadVideoAD is a suspending function, so Java must supply a Continuation. This
        // one has an empty coroutine context and a resumeWith that ignores its argument, so the
        // caller never sees the result or any failure of the load.
        TKGProxy.INSTANCE.loadVideoAD(new Continuation<Unit>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object o) {

            }

        });
    }

    /**
     * 注意本方法只适用于老代码兼容使用，请使用isRewardAdReady()取代
     * @return
     */
    @Deprecated
    public boolean isVideoAdReady() {
        return TKGProxy.INSTANCE.isVideoAdReady();
    }

    /**
     * 注意本方法只适用于老代码兼容使用，请使用showRewardAd()方法取代
     * @param type
     * @param state
     */
    @Deprecated
    public void showVideoAd(String type, int state) {
        TKGProxy.INSTANCE.showVideoAd(type, state);
    }

    /**
     * 判断banner是否准备好了
     */
    public boolean isBannerAdReady(){
        // Answers true on every call without consulting TKGProxy.
        return true;
    }
    /**
     * bannder 展示接口
     * @param pos
     */
    public void showBannerAd(int pos) {
        TKGProxy.INSTANCE.showBannerAd(pos);
    }

    /**
     * bannder 隐藏接口
     */
    public void hideBannerAd() {
        TKGProxy.INSTANCE.hideBannerAd();
    }

    /**
     * 设置原生广告的类型
     * @param type
     */
    public void setNativeAdType(int type){
        TKGProxy.INSTANCE.setNativeAdType(type);
    }
    /**
     * 加载原生广告
     */
    public void loadNative(){
        // Passes the fixed value 4 on every call; the type given to setNativeAdType is not an
        // argument here.
        TKGProxy.INSTANCE.loadNative(4);
    }

    /**
     * 展示原生广告
     *
     * @param showPoint
     * @param xPoint      展示时的x坐标
     * @param yPoint      展示时的y坐标
     * @param width       宽度
     * @param height      高度
     */
    public void showNative(String showPoint, int xPoint, int yPoint, int width, int height) {
        TKGProxy.INSTANCE.showNative(showPoint, xPoint, yPoint, width, height);
    }

    /**
     * 展示原生广告（float 坐标会转为 int）
     *
     * @param showPoint
     * @param xPoint      展示时的x坐标
     * @param yPoint      展示时的y坐标
     * @param width       宽度
     * @param height      高度
     */
    public void showNative(String showPoint, float xPoint, float yPoint, float width, float height) {
        // Each float is narrowed with an int cast, which truncates toward zero: 120.9 becomes 120
        // and -0.5 becomes 0.
        TKGProxy.INSTANCE.showNative(showPoint, (int) xPoint, (int) yPoint, (int) width, (int) height);
    }

    /**
     * 隐藏原生广告
     *
     */
    public void hideNative() {
        TKGProxy.INSTANCE.hideNative();
    }

    /**
     * 原生广告是否准备好了
     *
     * @return
     */
    public boolean isNativeReady() {
        return TKGProxy.INSTANCE.isNativeReady();
    }

    /**===============================| template native ad <=========
     * 模板原生广告数据加载
     */
    public void loadTemplateNative() {
        TKGProxy.INSTANCE.loadTemplateNative();
    }

    /**
     * 渲染模版原生广告
     *
     * @param x
     * @param y
     * @param width
     * @param height
     */
    public void showTemplateNative(int x, int y, int width, int height) {
        TKGProxy.INSTANCE.showTemplateNative(x, y, width, height);

    }

    /**
     * 隐藏模版原生广告
     */
    public void hideTemplateNative() {
        TKGProxy.INSTANCE.hideTemplateNative();
    }


    /**
     * 判断模版原生广告是否准备好了
     *
     * @return
     */
    public boolean isNativeTemplateADReady() {
        return TKGProxy.INSTANCE.isNativeTemplateADReady();
    }
    /**===============================| template native ad =========>
     */



    /**===============================| render native ad <=========
     * 自渲染原生广告数据加载
     */
    public void loadRenderNative() {
        TKGProxy.INSTANCE.loadRenderNative();
    }

    /**
     * 展示自渲染原生广告
     *
     * @param x
     * @param y
     * @param width
     * @param height
     */
    public void showRenderNative(int x, int y, int width, int height) {
        TKGProxy.INSTANCE.showRenderNative(x, y, width, height);
    }

    /**
     * 隐藏自渲染原生广告
     *
     */
    public void hideRenderNative() {
        TKGProxy.INSTANCE.hideRenderNative();
    }


    /**
     * 判断自渲染原生广告是否准备好了
     *
     * @return
     */
    public boolean isNativeRenderADReady() {

        return TKGProxy.INSTANCE.isNativeRenderADReady();
    }
    /**===============================| render native ad =========>
     */

    /**
     * 获取渠道
     * @return
     */
    public String getChannel() {
        return TKGProxy.INSTANCE.getChannel();
    }
    /**
     * 事件统计
     *
     * @param eventKey
     */
    public void onEvent(String eventKey) {
        // The onEvent overloads are chosen by argument count and type. onEvent(key, null) does not
        // compile, because both the String and the Map overload accept null, so the null must be
        // cast.
        TKGProxy.INSTANCE.onEvent(eventKey);
    }

    /**
     * 事件统计
     *
     * @param eventKey
     * @param eventVal
     */
    public void onEvent(String eventKey, String eventVal) {
        TKGProxy.INSTANCE.onEvent(eventKey, eventVal);
    }

    /**
     * 事件统计
     *
     * @param eventKey
     * @param sValue
     * @param nValue
     */
    public void onEvent(String eventKey, String sValue, String nValue) {
        TKGProxy.INSTANCE.onEvent(eventKey, sValue, nValue);
    }

    /**
     * 事件统计
     *
     * @param eventKey
     * @param sValue
     * @param tKey
     * @param nValue
     * @param tValue
     */
    public void onEvent(String eventKey, String sValue, String tKey, String nValue, String tValue) {
        TKGProxy.INSTANCE.onEvent(eventKey, sValue, tKey, nValue, tValue);
    }


    /**
     * 统计自定义的事件
     *
     * @param eventKey
     * @param map
     */
    public void onEvent(String eventKey, Map<String, String> map) {
        TKGProxy.INSTANCE.onEvent(eventKey, map);
    }
/**
 以下接口使用于整体流程时间的统计
 */
    public void levelStart(String level) {
        TKGProxy.INSTANCE.levelStart(level);

    }

    public void levelEnd(String level, boolean pass) {
        // levelEnd is overloaded on boolean and int; a true or false argument picks this one, and
        // an int score picks the next.
        TKGProxy.INSTANCE.levelEnd(level, pass);
    }

    public void levelEnd(String level, int score) {
        TKGProxy.INSTANCE.levelEnd(level, score);
    }

    /**
     * 震动函数
     *
     * @param millis
     */
    public void shake(long millis) {
        // shake(500) resolves here, because an int argument widens to long before varargs are
        // considered. A call with more numbers, such as shake(0, 100, 200), goes to the pattern
        // overload.
        TKGProxy.INSTANCE.shake(millis);
    }

    /**
     * 模式震动
     *
     * @param repeat 处理重复的
     * @param millis
     */
    public void shake(int repeat, long... millis) {
        // millis arrives as a long array and is forwarded as that single array.
        TKGProxy.INSTANCE.shake(repeat, millis);
    }

    /**
     * 取消震动
     */
    public void cancelShake() {
        TKGProxy.INSTANCE.cancelShake();
    }

    /**
     * 读取云控配置
     *
     * @param key
     * @param defaultVal
     * @return
     */
    public int getConfigInt(String key, int defaultVal) {
        return TKGProxy.INSTANCE.getConfigInt(key, defaultVal);
    }

    public String getConfigString(String key, String defaultVal) {
        return TKGProxy.INSTANCE.getConfigString(key, defaultVal);
    }

    public boolean getConfigBool(String key, boolean defaultVal) {
        return TKGProxy.INSTANCE.getConfigBool(key, defaultVal);
    }

    public void pushMsg() {
        TKGProxy.INSTANCE.pushMsg();
    }

    public void toast(String msg) {
        TKGProxy.INSTANCE.toast(msg);
    }

    public void dialogTips(String title) {
        TKGProxy.INSTANCE.dialogTips(title);
    }

    public void dialogTips(String title, long duration) {
        // dialogTips(title, 3000) resolves here, since the int literal widens to long; only a
        // String second argument picks the title-and-desc overload.
        TKGProxy.INSTANCE.dialogTips(title, duration);
    }

    public void dialogTips(String title, String desc) {
        TKGProxy.INSTANCE.dialogTips(title, desc);
    }

    public void dialogTips(String title, String desc, long duration) {
        TKGProxy.INSTANCE.dialogTips(title, desc, duration);
    }

    /**
     * 展示图标是否有效
     *
     * @return
     */
    public boolean showPictureCross() {
        return TKGProxy.INSTANCE.showPictureCross();
    }

    /**
     * 删除图标操作
     */
    public void removePictureCross() {
        TKGProxy.INSTANCE.removePictureCross();
    }

    /**
     * 展示更多游戏的图标
     *
     * @return
     */
    public boolean showMoreGameIcon() {
        return TKGProxy.INSTANCE.showMoreGameIcon();
    }

    /**
     * 删除更多游戏的图标
     */
    public void removeMoreGameIcon() {
        TKGProxy.INSTANCE.removeMoreGameIcon();
    }

    /**
     * 打开更多游戏
     */
    public void moreGames() {
        TKGProxy.INSTANCE.moreGames();
    }

    /**
     * 评论
     */
    public void review() {
        // The public name differs from the TKGProxy method it calls, reviewComment.
        TKGProxy.INSTANCE.reviewComment();
    }

    /**
     * 展示法务
     */
    public void openPrivacyDialog() {
        TKGProxy.INSTANCE.openPrivacyDialog();
    }

    public boolean guidGpComment() {
        return TKGProxy.INSTANCE.guidGpComment();
    }

    /**
     * 打开隐私
     */
    public void openPrivacy() {
        // Same target as openPrivacyDialog; both call TKGProxy.openPrivacyDialog directly on the
        // caller's thread.
        TKGProxy.INSTANCE.openPrivacyDialog();
    }

    /**
     * 打开协议
     */
    public void openAgreement() {
        // Unlike openPrivacy, this wraps the same openPrivacyDialog call in a Runnable handed to
        // UIThread.runOnUnityUiThread instead of calling it directly.
        UIThread.INSTANCE.runOnUnityUiThread(new Runnable() {
            @Override
            public void run() {
                TKGProxy.INSTANCE.openPrivacyDialog();
            }
        });

    }

    /**
     * 打开网页
     *
     * @param url
     */
    public void openWebUrl(String url) {
        TKGProxy.INSTANCE.openWebUrl(url);
    }

    /**
     * 打开浏览器
     *
     * @param url
     */
    public void openUrlBrowser(String url) {
        TKGProxy.INSTANCE.openUrlBrowser(url);
    }

    /**
     * 是否开启日志
     *
     * @param enable
     */
    public void setEnableLog(boolean enable) {
        TKGProxy.INSTANCE.setEnableLog(enable);
    }

    public void purchasedRemoveAds() {
        TKGProxy.INSTANCE.purchasedRemoveAds();
    }

    /**
     * 设置unity 的Name 和Version
     *
     * @param u3dVersion
     * @param unityVersion
     */
    public void setUnitySDKVersion(String u3dVersion, String unityVersion) {
        TKGProxy.INSTANCE.setUnitySDKVersion(u3dVersion, unityVersion);
    }


    public void localShareTxt(String content) {
        TKGProxy.INSTANCE.localShareTxt(content);
    }

    /**
     * @param noId
     * @param contentBody
     * @param fireDate
     * @param fireIntervalDay
     * @param notiTitle
     * @param notiSubTitle
     */
    public void registNotification(String noId, String contentBody, String fireDate, int fireIntervalDay, String notiTitle, String notiSubTitle) {
        // All six values are forwarded unchanged; this class checks none of them.
        TKGProxy.INSTANCE.registNotification(noId, contentBody, fireDate, fireIntervalDay, notiTitle, notiSubTitle);
    }

    /**
     * 删除所有的推送
     */
    public void removeAllNotifications() {
        TKGProxy.INSTANCE.removeAllNotifications();
    }

    /**
     * 按照id删除推送消息
     *
     * @param noId
     */
    public void removeNotification(String noId) {
        TKGProxy.INSTANCE.removeNotification(noId);
    }


    /**
     *
     * @param curPrice
     */
    public void logPurchasePrice(String curPrice) {
        TKGProxy.INSTANCE.logPurchasePrice(curPrice);
    }

    /**
     *
     * @param curPrice
     * @param currency
     */
    public void logPurchasePrice(String curPrice, String currency) {
        TKGProxy.INSTANCE.logPurchasePrice(curPrice, currency);

    }

    /**
     * 统计提币事件
     */
    public void logRobuxCashOut() {
        TKGProxy.INSTANCE.logRobuxCashOut();
    }

    /**
     * 统计新手引到完成事件
     */
    public void logNoviceGuideFinish() {
        TKGProxy.INSTANCE.logNoviceGuideFinish();
    }

    /**
     * 是否强制debug模式
     * @return
     */
    public boolean isDebugMode() {
        return false;
    }

    /**
     * 云控设置
     * @param type
     */
    public void setSegment(String type) {

    }

    /**===============================| abroad login <=========
     * 用户登录
     */
    public void login(int loginType, ITKGLoginCallback callback) {
        TKGProxy.INSTANCE.login(loginType, callback);
    }

    /**
     * 退出登录
     */
    public void logout(ITKGLoginCallback callback) {
        TKGProxy.INSTANCE.logout(callback);
    }

    /**
     * 用户删除账号
     */
    public void deleteAccount(ITKGLoginCallback callback) {
        TKGProxy.INSTANCE.deleteAccount(callback);
    }

    /**
     * 绑定账号
     *
     * @param bindType 绑定类型
     * @param isForce
     * @param guestId
     * @param callback 回调
     */
    public void bindAccount(int bindType, int isForce, String guestId, ITKGLoginCallback callback) {
        TKGProxy.INSTANCE.bindAccount(bindType, isForce, guestId, callback);
    }

    /**
     * 自动登录
     */
    public void autoLogin(ITKGLoginCallback callback) {
        TKGProxy.INSTANCE.autoLogin(callback);
    }


    /**
     * 获取用户账号类型
     * @return
     */
    public int getUserType(){
        return TKGProxy.INSTANCE.getUserType();
    }

    /**
     * 是否支持自动登录
     * @return
     */
    public boolean isCanAutoLogin(){
        return TKGProxy.INSTANCE.isCanAutoLogin();

    }

    /**
     * 获取用户可用登录类型列表
     * @return
     */
    public int[] availableLoginChannelList(){
        return TKGProxy.INSTANCE.availableLoginChannelList();
    }

    public int[] availableLoginChannelList(ITKGLoginCallback callback){
        // The callback is not used; this returns the same array as the no-argument overload,
        // synchronously.
        return availableLoginChannelList();
    }
    /**===============================| abroad login =========>
     */



    /**
     * 设置广告收益回调
     * @param pIAdsRevenueCallback
     */
    public void setAdsRevenueCallback(IAdsRevenueCallback pIAdsRevenueCallback){
        TKGProxy.INSTANCE.setAdsRevenueCallback(pIAdsRevenueCallback);
    }

    /**
     * 设置二次支付回调
     * @param callback
     */
    public void setSecondPurchaseCallback(ISecondPurchaseCallback callback){
        TKGProxy.INSTANCE.setSecondPurchaseCallback(callback);
    }


    /**
     * 内购支付失败情况上报.
     *
     * @param _productName
     * @param _productID
     * @param _purchaseOrderID
     * @param _purchaseToken
     * @param _currency
     * @param _price
     * @param _gameExtra
     * @param _failType  失败类型
     */
    public void ClientIAPFailed(String _productName, String _productID
            , String _purchaseOrderID
            , String _purchaseToken
            , String _currency
            , String _price
            , String _gameExtra
            , String _failType){
        TKGProxy.INSTANCE.ClientIAPFailed(_productName, _productID, _purchaseOrderID, _purchaseToken, _currency, _price, _gameExtra, _failType);
    }


    /**
     * 内购支付成功上报
     */
    @Deprecated
    public void ClientIAPSuccess(String _productName, String _productID, String _purchaseOrderID,
                                 String _purchaseToken, String _currency, String _price, String _gameExtra) {
        TKGProxy.INSTANCE.ClientIAPSuccess(_productName, _productID, _purchaseOrderID, _purchaseToken, _currency, _price, _gameExtra);
    }

    public void logIAPSuccess(
            String price,
            String id
            , String gameOrderid
            , String paymentChannelOrderid,
            String productToken,
            String currency,
            String paymentMethod,
            String iap){
        // Shorter overload that sends an empty string as gameExtra to the nine-argument version.
        logIAPSuccess(price, id, gameOrderid, paymentChannelOrderid, productToken, currency, paymentMethod, iap, "");

    }
    public void logIAPSuccess(
            String price,
            String id
            , String gameOrderid
            , String paymentChannelOrderid,
            String productToken,
            String currency,
            String paymentMethod,
            String iap,
            String gameExtra){
        // price arrives as text and is passed on unparsed; this class checks none of the nine
        // values.
        TKGProxy.INSTANCE.logIAPSuccess(price, id, gameOrderid, paymentChannelOrderid, productToken, currency, paymentMethod, iap, gameExtra);
    }

    public void saveCloudArchiving(String json) {
        // json goes straight to TKGProxy; this class neither parses nor keeps it.
        TKGProxy.INSTANCE.saveCloudArchiving(json);
    }

    public void detailCloudArchiving() {
        TKGProxy.INSTANCE.detailCloudArchiving();
    }


    public void setUserIDAndThirdAccount(String user_id, String account, String acType) {
        TKGProxy.INSTANCE.setUserIDAndThirdAccount(user_id, account, acType);
    }

}
