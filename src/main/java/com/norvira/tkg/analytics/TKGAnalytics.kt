/*
 * Sends game analytics events to several tracking channels, which are looked up by name, and holds
 * events back until those channels are allowed to start. Before init, each event goes to Umeng at
 * once and is also appended as JSON to a list in MMKV; ad-show events are kept in a separate list.
 * Ad shows and revenue call setInitOnTime, which sets mIsTimeToInit once a timing check passes.
 * After that, init also needs a random draw against a configured ratio. A successful init sends
 * result codes through U8SDK and replays both stored lists to the other channels. Play time,
 * ad-show counts and ad revenue are kept as counters in MMKV.
 */
package com.norvira.tkg.analytics

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.norvira.tkg.TKGProxy
import com.norvira.tkg.TKGProxyJava
import com.norvira.tkg.reyuncallback.TrackingIOCallbackData
import com.u8.sdk.IAction
import com.u8.sdk.U8SDK
import com.u8.sdk.log.Log
import com.u8.sdk.plugin.U8Action
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random
import java.util.Timer
import java.util.TimerTask

object TKGAnalytics {

    /**
     * Counter bumped by saveIvRvTimes and persisted under the same MMKV key; initAnalytics reloads
     * it, so the count survives restarts.
     */
    var showIvRvTimes = 0

    /**
     * Running sum kept by saveShowAdRevenue under "showAdRevenue", separate from the "AD_REVENUE"
     * total that saveAdRevenue keeps.
     */
    var showAdRevenue = 0.0

    var showRvTimes = 0


    /**
     * Channel handles stay null until initAnalytics looks them up by name; every send uses ?. so a
     * channel whose lookup gave null is skipped silently.
     */
    var mTrackingIOAction: IAction? = null
    var mTenjinAction: IAction? = null
    var mFirebaseAction: IAction? = null
    var mUmengAction: IAction? = null
    private var mAdjustAction: IAction? = null
    var mGAAction: IAction? = null
    var mIsSDKInit = false
    // True while init replays the saved events; Umeng got each of them when it was fired
    private var mIsReplaying = false
    /**
     * Set by setInitOnTime and never reset in this object, so after one passing timing, each later
     * init() call depends only on the random draw in canInit.
     */
    var mIsTimeToInit = false
    var TIME_ONCE_SHOWED_INSERTAD_REWARDAD = 3 // 展示激励或者插屏广告次数
    var TIME_AFTER_REALNAME = 1 // 实名认证回调
    var TIME_REVENUE_SUCC = 5
    var TIME_OPEN_GAME = 0 // 打开游戏

    /**
     * Must run before init(). init replays the stored events and then deletes them, so a channel
     * handle still null at that point never receives them.
     */
    fun initAnalytics() {
        showIvRvTimes = MMKV.defaultMMKV().getInt("showIvRvTimes", 0)
        showRvTimes = MMKV.defaultMMKV().getInt("showRvTimes", 0)
        showAdRevenue = MMKV.defaultMMKV().decodeDouble("showAdRevenue", 0.0)
        mTrackingIOAction = U8Action.getInstance().getAction("TrackingIOAction")
        mTenjinAction = U8Action.getInstance().getAction("TenjinAction")
        mFirebaseAction = U8Action.getInstance().getAction("FirebaseAction")
        mUmengAction = U8Action.getInstance().getAction("UMAnalytics")
        mAdjustAction = U8Action.getInstance().getAction("AdjustEventAction")
        mGAAction = U8Action.getInstance().getAction("GameAnalyticsAction")



    }

    /**
     * Sends straight to Umeng and Firebase with no init check and no storing, unlike onEvent.
     */
    fun onUmEvent(eventId: String?) {
        Log.d("上报在线参数获取事件key_value: $eventId")
        mUmengAction?.onEvent(eventId)
        mFirebaseAction?.onEvent(eventId)
    }
    fun revenueToFirebase(value:String){
        if (U8SDK.getInstance().isGooglePlayChannel) {
            // Firebase 跟广告收益关联
            mFirebaseAction?.onEvent("Total_Ads_Revenue",value)
            try {
                if (value.toDouble() >= 0.01) {
                    mFirebaseAction?.onEvent("Total_Ads_Revenue_0_01",value)
                }
            }catch (e:Exception){}
        }
    }

    /**
     * 任何情况都上报umeng
     *
     */
    fun onEvent(eventId: String?) {
        if (!mIsReplaying) mUmengAction?.onEvent(eventId)
        // Before init, only Umeng gets the event now; the rest get it when init replays the saved
        // list.
        if (!mIsSDKInit) {
            // 记录事件
            saveEvent(eventId, null)
        } else {
            // Adjust, TrackingIO and GA get every event, including repeats of the one-time ids,
            // because the once check below only limits Tenjin and Firebase.
            mAdjustAction?.onEvent(eventId)
            mTrackingIOAction?.onEvent(eventId)

            mGAAction?.onEvent(eventId)

            // These ids reach Tenjin and Firebase at most once per OnceEventRecorder record; the
            // first call records the id before sending, so a second call returns early.
            if (eventId == "new_user_pv_count" ||
                    eventId == "new_user_pass_level" || eventId == "next_day_login") {
                //如果是特殊事件，则校验下是否已经上报过了
                if (OnceEventRecorder.isUpload(eventId)) {
                    return
                } else {
                    //记录该事件
                    OnceEventRecorder.saveEntentUpload(eventId)
                }
                mTenjinAction?.onEvent(eventId)
                mFirebaseAction?.onEvent(eventId)
                return
            } else {
                mFirebaseAction?.onEvent(eventId)
            }
        }
    }

    /**
     * Same flow as the single-id overload, except that Adjust is not called and "next_day_login"
     * gets no once check here.
     */
    fun onEvent(eventId: String?, value: String?) {
        if (!mIsReplaying) mUmengAction?.onEvent(eventId,value)
        if (!mIsSDKInit) {
            // 记录事件
            saveEvent(eventId, value)
        } else {
            mTrackingIOAction?.onEvent(eventId,value)

            mGAAction?.onEvent(eventId,value)

            if (eventId == "new_user_pv_count" ||
                eventId == "new_user_pass_level") {
                //如果是特殊事件，则校验下是否已经上报过了
                if (OnceEventRecorder.isUpload(eventId)) {
                    return
                } else {
                    //记录该事件
                    OnceEventRecorder.saveEntentUpload(eventId)
                }
                mTenjinAction?.onEvent(eventId,value)
                mFirebaseAction?.onEvent(eventId,value)
            }else{
                mFirebaseAction?.onEvent(eventId,value)
            }
        }
    }

    /**
     * Builds a two-entry map and goes through the map overload, so the same store-or-send rules
     * apply; if key1 equals key2, mapOf keeps the later pair, so only value2 is sent.
     */
    fun onEvent(eventId: String?, key1: String?, value1: String?, key2: String?, value2: String?) {
            val map = mapOf(key1 to value1,
                    key2 to value2) as Map<String, String>
            onEvent(eventId, map)


    }

    fun onEvent(eventId: String?, map: Map<String, String>?) {
        if (!mIsReplaying) mUmengAction?.onEvent(eventId, map)
        if (!mIsSDKInit) {
            // 记录事件
            saveEvent(eventId, map)
        } else {
            mTrackingIOAction?.onEvent(eventId, map)

            mGAAction?.onEvent(eventId,map)

            if (eventId == "new_user_pv_count" ||
                eventId == "new_user_pass_level") {
                //如果是特殊事件，则校验下是否已经上报过了
                if (OnceEventRecorder.isUpload(eventId)) {
                    return
                } else {
                    //记录该事件
                    OnceEventRecorder.saveEntentUpload(eventId)
                }
                mTenjinAction?.onEvent(eventId,map)
                mFirebaseAction?.onEvent(eventId,map)
            }else{
                mFirebaseAction?.onEvent(eventId, map)
            }
        }
    }

    /**
     * Before init the three fields are stored in the "TrackingADEvent" list; after init they go to
     * TrackingIO as one comma-joined string, where a null field appears as "null".
     */
    fun setAdShow(adPlatform: String?, adId: String?, fill: String?) {
        if (mIsSDKInit) {
            mTrackingIOAction?.customEvent("$adPlatform,$adId,$fill",null)
        } else {
            saveAdEevnt(adPlatform,adId,fill)
        }
    }

    private fun saveAdEevnt(adPlatform: String?, adId: String?, fill: String?) {
        try {
            val adEvent = TrackingADEvent(adPlatform,adId,fill)
            // Read-append-write of the whole JSON list; the ?: covers a null parse. On any
            // exception, such as bad stored JSON, the trace is printed and this ad event is not
            // stored.
            var type = object : TypeToken<ArrayList<TrackingADEvent?>?>() {}.type
            val adEventList: ArrayList<TrackingADEvent> = Gson().fromJson(MMKV.defaultMMKV().getString("TrackingADEvent", "[]"), type) ?: ArrayList()
            adEventList.add(adEvent)
            MMKV.defaultMMKV().putString("TrackingADEvent",Gson().toJson(adEventList))
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Runs from init after mIsSDKInit is set, so each setAdShow call sends directly instead of
     * storing again. The key is removed only after the whole loop finishes; an exception leaves
     * the list stored.
     */
    private fun upAdEvent(){
        try {
            var type = object : TypeToken<ArrayList<TrackingADEvent?>?>() {}.type
            val adEventList: ArrayList<TrackingADEvent> = Gson().fromJson(MMKV.defaultMMKV().getString("TrackingADEvent", "[]"), type)
            for (adEvent in adEventList){
                Log.d("上报热云广告展示缓存事件: $adEvent")
                setAdShow(adEvent.adPlatform,adEvent.adId,adEvent.fill)
            }
            MMKV.defaultMMKV().remove("TrackingADEvent")
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * The mIsSDKInit guard lets this succeed at most once per process, while canInit draws a fresh
     * number on every call, so a failed draw can still pass on a later trigger.
     */
    fun init() {
        if (canInit()&&!mIsSDKInit) {
            // 保存初始化成功的本地标记
            saveInitedFirst()
            // Set before the replay below so the replayed onEvent and setAdShow calls send instead
            // of saving back into the lists they are reading.
            mIsSDKInit = true
            Log.d("Send msg to init Attribution...code: 90002")
            U8SDK.getInstance().onResult(90002, "初始化Tenjin")
            Log.d("Send msg to init Attribution TrackingIO... code: 90001")
            U8SDK.getInstance().onResult(90001, "初始化热云")

            if (U8Action.getInstance().getAction("TrackingIOAction") != null){
                U8Action.getInstance().onEvent("Reyun_Check_Start")
            }
            // 回调设置
            TrackingIOCallbackData.setTrackingIOCallbackData()
            try{
                // 处理事件
                upGameEvent()
                upAdEvent()
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }
    fun upPassLevelEvent () {
        // PASS_LEVEL counts every call and persists across sessions. With the default of 15 and a
        // new local user, the event fires only on the call that makes the count exactly 15; calls
        // 14 and 16 send nothing.
        val passLevel = MMKV.defaultMMKV().getInt("PASS_LEVEL",0) +1
        MMKV.defaultMMKV().putInt("PASS_LEVEL",passLevel)
        Log.d("upPassLevelEvent 当前通关:$passLevel,设置上报关数:${TKGProxy.getConfigInt("NewUserPassLevel",15)},不上报")

        if (U8SDK.getInstance().isNewLocalUser && passLevel == TKGProxy.getConfigInt("NewUserPassLevel",15)){
            Log.d("upPassLevelEvent 上报首日通过${TKGProxy.getConfigInt("NewUserPassLevel",15)}关事件")
            TKGProxyJava.getInstance().onEvent("new_user_pass_level")
        }
    }

    private fun canInit() : Boolean{
        var canInit = false

        // nextInt(100) gives 0..99, and C<=T passes for T+1 of the 100 values: the default ratio
        // of 100 always passes, and a ratio of 30 passes for 31 draws.
        val C = Random().nextInt(100)

        val T = TKGProxy.getConfigInt("ANALYTICS_RATIO", 100)

        canInit = C<=T

        // 需要满足两个前提条件: 1. C<=T 2. mIsTimeToInit
        return canInit&&mIsTimeToInit
    }

    fun showVideoAD() {
        val checkTime = MMKV.defaultMMKV().getInt("SHOW_INSERT_AD_NUMBER", 0)
        MMKV.defaultMMKV().putInt("SHOW_INSERT_AD_NUMBER", checkTime + 1)
        // The count is read before it is incremented, so TIMING_SHOW_ONE_AD is checked only on the
        // second show, while TIMING_SHOW_X_VIDEO_AD is checked on every show.
        if (checkTime == 1) {
            setInitOnTime(TrackingInitTiming.TIMING_SHOW_ONE_AD)
        }
        setInitOnTime(TrackingInitTiming.TIMING_SHOW_X_VIDEO_AD)
    }

    fun setInitOnTime(time: Int) {
        setInitOnTime(time,false)
    }

    fun setInitOnTime(time:Int, forceInit:Boolean) {

        // forceInit skips only the timing check, not the random draw or the already-inited guard
        // in init().
        if (forceInit || TrackingInitTiming.canInitAnalytics(time)) {
            mIsTimeToInit = true
            init()
        }
    }

    fun saveAdRevenue(value:Double){

        Log.d("ECPM->saveAdRevenue(): $value" )
        // AD_REVENUE holds the lifetime total: a stored 0.30 plus 0.02 becomes 0.32. It is written
        // before EventUpLoader.userToytalArpu and before the timing check.
        val oldValue = MMKV.defaultMMKV().decodeDouble("AD_REVENUE",0.0)
        MMKV.defaultMMKV().encode("AD_REVENUE",oldValue+value)
        Log.d("原累积收益:${oldValue} 新增广告收益:${value} 总累积收益:${oldValue+value}")
        EventUpLoader.userToytalArpu()
        setInitOnTime(TrackingInitTiming.TIMING_AD_REVENUE)
    }

    fun getTotalAdRevenue() : Double {
        return MMKV.defaultMMKV().decodeDouble("AD_REVENUE",0.0)
    }

    /**
     * Persisted flag read by getAnalyticsInited; unlike mIsSDKInit, it stays true across restarts.
     */
    private fun saveInitedFirst(){
        MMKV.defaultMMKV().putBoolean("ANALYTICS_INITED_FIRST",true)
    }
    fun getAnalyticsInited() : Boolean{
        return MMKV.defaultMMKV().getBoolean("ANALYTICS_INITED_FIRST",false)
    }

    /**
     * A String becomes a key-value GameEvent; null and maps both go to the map constructor, so a
     * plain id is stored with a null map. Anything else gets the id-only constructor.
     */
    private fun saveEvent(eventId: String?, obj: Any?){
        try {
            var gameEvent : GameEvent?=null
            if (obj is String){
                gameEvent = GameEvent(eventId,obj)
            }else if (obj == null || obj is Map<*, *>) {
                gameEvent = GameEvent(eventId,obj as Map<String, String>?)
            }else{
                gameEvent = GameEvent(eventId)
            }
            val type: Type = object : TypeToken<ArrayList<GameEvent?>?>() {}.type
            // The whole list is parsed, appended and rewritten for each stored event, so the cost
            // grows with the number of events waiting for init.
            val gameEventList: ArrayList<GameEvent> = Gson().fromJson(MMKV.defaultMMKV().getString("GAME_EVENT", "[]"), type)
            gameEventList.add(gameEvent)
            MMKV.defaultMMKV().putString("GAME_EVENT",Gson().toJson(gameEventList))
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    private fun upGameEvent(){
        try {
            val type: Type = object : TypeToken<ArrayList<GameEvent?>?>() {}.type
            val gameEventList: ArrayList<GameEvent> = Gson().fromJson(MMKV.defaultMMKV().getString("GAME_EVENT", "[]"), type)
            // Set only after parsing, and reset in finally, so a throw during replay cannot leave
            // Umeng muted for later events.
            mIsReplaying = true
            for (gameEvent in gameEventList){
                Log.d("上报缓存事件: ${gameEvent.getEventId()}")
                // GameEvent's isOnlyKey and isKeyValue flags pick the overload, matching how
                // saveEvent chose a constructor.
                if (gameEvent.isOnlyKey()){
                    onEvent(gameEvent.getEventId())
                }else{
                    if (gameEvent.isKeyValue()){
                        onEvent(gameEvent.getEventId(),gameEvent.getEventValue())
                    }else{
                        onEvent(gameEvent.getEventId(),gameEvent.getMap())
                    }
                }


            }
            // Removed only after every stored event was sent; if an event throws, the catch skips
            // this line and the list stays stored.
            MMKV.defaultMMKV().remove("GAME_EVENT")
        }catch (e:Exception){
            e.printStackTrace()
        }finally {
            mIsReplaying = false
        }
    }
    private fun getTodayDateStr(): String {
        // Eight-digit local date, so the play-time key changes at local midnight.
        val sdf = SimpleDateFormat("yyyyMMdd")
        val date = Date()
        return sdf.format(date)
    }

    /**
     * Seconds of play for today, in steps of 5, loaded by startTimeTask and written by each timer
     * tick and by stopTimeTask.
     */
    var todayPlayTime = 0
    var timer : Timer?=null
    var timerTask: TimerTask?=null

    fun startTimeTask () {
        try {
            // A running timer makes this a no-op, so repeated calls never stack timers; exceptions
            // are swallowed.
            if (timer!=null) return
            timer = Timer()
            timerTask = PlayTimerTask()
            todayPlayTime = MMKV.defaultMMKV().getInt("${getTodayDateStr()}_PLAY_TIME",0)
            // The first tick comes after 5 s and then every 5 s, on the Timer's own thread.
            timer?.schedule(timerTask,5*1000L,5*1000L)
        }catch (e:Exception){

        }
    }

    fun stopTimeTask() {
        // Saves under the current date's key before cancelling; timer is then nulled so the next
        // startTimeTask builds a fresh Timer.
        MMKV.defaultMMKV().putInt("${getTodayDateStr()}_PLAY_TIME",todayPlayTime)
        timer?.cancel()
        timer = null
        timerTask = null
    }

    class PlayTimerTask : TimerTask() {
        override fun run() {
            // Read back under today's key, so a new day starts from 0
            todayPlayTime = MMKV.defaultMMKV().getInt("${getTodayDateStr()}_PLAY_TIME",0) + 5
            // ecpmAndTime runs after todayPlayTime is updated in memory but before it is
            // persisted.
            EventUpLoader.ecpmAndTime()
            MMKV.defaultMMKV().putInt("${getTodayDateStr()}_PLAY_TIME",todayPlayTime)
        }

    }

    fun saveIvRvTimes() {
        // The count is updated in memory before the EventUpLoader calls and persisted after them.
        showIvRvTimes++
        EventUpLoader.interRewardShow()
        EventUpLoader.ecpmAndTime()
        MMKV.defaultMMKV().putInt("showIvRvTimes",showIvRvTimes)
    }
    fun saveRvTimes() {
        showRvTimes++
        EventUpLoader.rewardAdShowCount()
        MMKV.defaultMMKV().putInt("showRvTimes",showRvTimes)
    }

    fun saveShowAdRevenue(value: Double){
        // Adds to the in-memory sum first, then calls checkUserArpu, then persists.
        showAdRevenue += value
        EventUpLoader.checkUserArpu()
        MMKV.defaultMMKV().encode("showAdRevenue",showAdRevenue)
    }


}
