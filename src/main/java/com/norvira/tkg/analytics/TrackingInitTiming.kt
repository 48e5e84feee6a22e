/*
 * Decides when the analytics SDK may be initialized, driven by a remotely configured timing code.
 * initTimer polls remote config once a second until a value arrives or mTimeOut ticks pass, then
 * falls back to the local default. Game trigger points call canInitAnalytics, which records each
 * trigger in timingEventRecord and returns true only when the trigger equals the configured code
 * and that code's counter condition holds. Triggers recorded before the code was known are
 * replayed from the timer through TKGAnalytics.setInitOnTime. The timer thread and game callers
 * share the object's mutable fields, and once cancelTimer has run the poll can never be restarted.
 */
package com.norvira.tkg.analytics

import com.norvira.tkg.LevelEvent
import com.norvira.tkg.LoadAd
import com.norvira.tkg.TKGProxy
import com.u8.sdk.log.Log
import com.u8.sdk.plugin.U8RemoteConfig
import java.util.Collections
import java.util.Timer
import java.util.TimerTask

/**
 * @Description: 埋点初始化时机
 */
object TrackingInitTiming {

    //TAG
    const val TAG = "TrackingInitTimingA"

    //配置项 内容
    //KEY 初始化时机
    const val KEY_INITIALIZATION = "Initialization"
    /**
     * Equal to TIMING_OPEN_GAME, so a local fallback with nothing configured initializes at game
     * open.
     */
    const val DEF_INITIALIZATION = 0
    const val TIMING_OPEN_GAME = 0//打开游戏初始化
    const val TIMING_FINISH_REALNAME = 1//实名认证结束初始化

    /**
     * The TIMING_ codes are the values the "Initialization" key is compared against in
     * canInitAnalytics; they are not declared in numeric order.
     */
    const val TIMING_LEVEL_START_N = 2//对局第N次开始
    const val KEY_ANALYTICS_INIT_LEVEL_START_NUM = "ANALYTICS_INIT_LEVEL_START_NUM"
    const val DEF_ANALYTICS_INIT_LEVEL_START_NUM = 1//默认对局开始1次 达到条件初始化
    const val TIMING_LEVEL_PASS_M = 6 //游戏通关M次时
    const val KEY_ANALYTICS_INIT_PASS_LEVEL_NUM = "ANALYTICS_INIT_PASS_LEVEL_NUM"
    const val DEF_ANALYTICS_INIT_PASS_LEVEL_NUM = 8//默认通关8次 达到条件初始化

    const val TIMING_LEVEL_FINISH_Y = 7//游戏完成Y局时
    const val KEY_ANALYTICS_INIT_FINISH_LEVEL_NUM = "ANALYTICS_INIT_FINISH_LEVEL_NUM"
    const val DEF_ANALYTICS_INIT_FINISH_LEVEL_NUM = 10//完成10次  达到条件初始化

    const val TIMING_LEVEL_ONE_FINISH = 8//第一局完成
    const val TIMING_LOGIN_SUCCESS = 9//登录成功  立即初始化
    const val TIMING_SHOW_ONE_AD = 3//条件展示过1次游戏内插屏广告或者激励视频广告广告后初始化
    const val TIMING_AD_REVENUE = 5//广告展示收入达到n值时初始化
    const val KEY_ANALYTICS_INIT_REVENUE = "ANALYTICS_INIT_REVENUE"//广告展示收入达到n值时初始化 key
    /**
     * Compared with >= against TKGAnalytics.getTotalAdRevenue(), unlike the count timings, which
     * need an exact match.
     */
    const val DEF_ANALYTICS_INIT_REVENUE = 0.005F//条件展示收入达到0.005 初始化

    /**
     * Compared with == against LoadAd.getVideoAdShowTimes(), so only the exact Xth show can
     * trigger initialization.
     */
    const val TIMING_SHOW_X_VIDEO_AD = 4//条件展示过X次广告后初始化
    const val KEY_ANALYTICS_INIT_SHOW_AD_NUM = "ANALYTICS_INIT_SHOW_AD_NUM"
    const val DEF_ANALYTICS_INIT_SHOW_AD_NUM = 8//默认展示8次 达到条件初始化


    /**
     * Counted in timer ticks of 1000 ms, so 60 means roughly one minute of polling.
     */
    var mTimeOut = 60 // 默认初始化超时时间
    /**
     * Incremented only inside the timer task.
     */
    var time = 0 // 初始化计时
    var isTimerStart = false // 初始化计时器是否启动

    // 计时器
    var timer: Timer = Timer()
    /**
     * Never reset once set. A java.util.Timer throws IllegalStateException if scheduled after
     * cancel(), so initTimer must not schedule again.
     */
    var timerCancel: Boolean = false

    // 用于记录游戏触发的时机 如果在线配置晚于某些游戏触发点需要进行事件矫正
    private val timingEventRecord = Collections.synchronizedList(mutableListOf<Int>())
    var isGetInitValue = false//是否获取在线初始化
    /**
     * Once true, canInitAnalytics reads the timing with a local default instead of waiting for a
     * remote value.
     */
    var isGetInitTimeout = false//是否获取在线初始化超时
    var initStartTime = 0L //初始化开始时间

    //在线参数获取超时时间的配置键
    const val Initialization_Online_Timeout = "Initialization_Online_Timeout"

    /**
     * 初始化计时器 在线参数取不到超时使用本地值
     * 适用于cancelTimer未调用 cancelTimer调用后无法在启动
     * 只能使用在线参数
     */
    fun initTimer() {
        Log.d(TAG, "initTimer start")
        //计时器已取消或者已启动 不在启动
        if (timerCancel || isTimerStart) {
            return
        }
        isTimerStart = true
        // The first run comes after 1 s and then repeats every 1 s on the Timer's own background
        // thread.
        timer.schedule(object : TimerTask() {

            override fun run() {
                time++
                android.util.Log.d(TAG, "initTimer time:$time")
                android.util.Log.d(TAG, "Timer time: $time, mTimeOut: $mTimeOut")
                //优先读取在线参数 判断是否在规定时间内拿到
                var delayNum =
                    U8RemoteConfig.getInstance().getIntNotLocal(KEY_INITIALIZATION, -1)
                //获取到在线参数
                if (delayNum != -1) {
                    isGetInitValue = true
                    // cancel() does not stop the run already in progress, so the timeout check
                    // below still executes on this tick. It re-reads a non -1 value, so it skips
                    // the fallback and only calls cancelTimer again.
                    cancelTimer()
                    // A trigger that fired before the code arrived got false from canInitAnalytics
                    // because the code read as -1, so it is replayed here.
                    if (timingEventRecord.contains(delayNum)) {//该时机之前已被游戏触发过 直接触发初始化
                        Log.d(TAG, "Timer获取到了初始化参数" + delayNum + ",之前已触发过" + delayNum + ",本次直接触发初始化")
                        TKGAnalytics.setInitOnTime(delayNum)
                    }
                    TKGProxy.onEvent(
                        "${KEY_INITIALIZATION}_Online",
                        "${KEY_INITIALIZATION}_State",
                        "True"
                    )
                    TKGProxy.onEvent(
                        "${KEY_INITIALIZATION}_Event",
                        KEY_INITIALIZATION,
                        delayNum.toString()
                    )
                }


                // Example: with mTimeOut 60 and still no remote value, the 60th tick, about 60 s
                // after initTimer, switches to the local value.
                if (time >= mTimeOut) {
                    //如果超过给定的时间还没有获取到在线参数，就使用本地的
                    delayNum = U8RemoteConfig.getInstance().getIntNotLocal(KEY_INITIALIZATION, -1)
                    if (delayNum == -1) {
                        isGetInitTimeout = true
                        // 确认取 本地的默认配置
                        delayNum = TKGProxy.getConfigInt(KEY_INITIALIZATION, DEF_INITIALIZATION)
                        Log.d(TAG, "$KEY_INITIALIZATION 获取超时,Local def:$delayNum")
                        if (timingEventRecord.contains(delayNum)) {
                            Log.d(TAG, "超时,取默认值$delayNum,之前已触发过$delayNum,本次直接触发初始化")
                            TKGAnalytics.setInitOnTime(delayNum)
                        }
                        TKGProxy.onEvent(
                            "${KEY_INITIALIZATION}_Online",
                            "${KEY_INITIALIZATION}_State",
                            "False"
                        )
                        TKGProxy.onEvent(
                            "${KEY_INITIALIZATION}_Event",
                            KEY_INITIALIZATION,
                            delayNum.toString()
                        )
                    }
                    // Reached on every timeout tick, so polling stops whether or not the fallback
                    // ran.
                    cancelTimer()
                }
            }
        }, 1000, 1000)

    }

    /**
     * 取消计时器
     */
    fun cancelTimer() {
        Log.d(TAG, "cancelTimer()")
        // timer is non-nullable, so this block always runs and always sets timerCancel.
        timer?.let {
            it.cancel()
            timerCancel = true
        }
    }

    /**
     *  调用逻辑:
     *  同一个触发点可能会调用多次在规定时机开始
     *  不在规定时机的话已经被调用过的触发点可能会被初始化（ANALYTICS_INIT_LEVEL_START_NUM和ANALYTICS_INIT_SHOW_AD_NUM情况,其余配置类型可以避免）
     *  timingEventRecord.add(eventType) 将触发点加入到集合中
     *  判断数据SDK是否初始化过 未初始化可以往下进行,反之不允许初始化直接退出
     *  判断当前处于在线参数初始化状态流程还是本地处理初始化状态流程,均执行逻辑二
     *  逻辑二:
     *  与上报规定的初始化触发时机进行匹配,满足某个条件才能进行初始化(如果被记录过可能会被触发)
     */
    fun canInitAnalytics(eventType: Int): Boolean {
        //如果要初始化事件上报先把当前触发跟暗点记录
        timingEventRecord.add(eventType)
        //已经初始化过了
        if (TKGAnalytics.mIsSDKInit) {
            // Once the SDK is initialized, every later trigger is refused.
            Log.d(TAG, "Analytics inited  false")
            return false
        }

        // By this point the trigger is already recorded, so the timer can replay it even when this
        // call returns false. When getAnalyticsInited() is true, the timing rules are skipped
        // entirely.
        if (TKGAnalytics.getAnalyticsInited()) {
            Log.d(TAG, "已初始化过,本次直接初始化")
            cancelTimer()
            return true
        }
        //在线配置获取超时.使用本地的值或者写死默认值
        val initTimingN: Int
        // After the timeout, getInt supplies DEF_INITIALIZATION when no value exists. Before the
        // timeout only a remote value counts, and -1 is returned when it is absent.
        if (isGetInitTimeout) {
            initTimingN = U8RemoteConfig.getInstance().getInt(KEY_INITIALIZATION, DEF_INITIALIZATION)
        } else {
            initTimingN = U8RemoteConfig.getInstance().getIntNotLocal(KEY_INITIALIZATION, -1)
        }
        // Only possible before the timeout; the recorded trigger may still be replayed by the
        // timer later.
        if (initTimingN == -1) {
            Log.d(TAG, "未获取到的在线参数初始化时机且获取未超时,本次不初始化 return false")
            return false
        }
        Log.d(TAG, "获取到的在线参数初始化时机: $initTimingN")
        // Only the configured code proceeds, so a trigger of another type never initializes,
        // whatever its counters.
        if (eventType != initTimingN) {
            Log.d(TAG, "游戏触发点时机 ${eventType} ,非配置时机${initTimingN},该触发点不触发初始化  false")
            return false
        }
        when (initTimingN) {
            TIMING_OPEN_GAME -> {
                Log.d(TAG, "游戏触发点时机 ${eventType} ,配置时机${initTimingN},打开游戏初始化   true")
                cancelTimer()
                return true
            }
            TIMING_FINISH_REALNAME -> {
                Log.d(TAG, "游戏触发点时机 ${eventType} ,配置时机${initTimingN},实名认证后初始化   true")
                cancelTimer()
                return true
            }
            TIMING_LEVEL_START_N -> {
                val num = TKGProxy.getConfigInt(
                    KEY_ANALYTICS_INIT_LEVEL_START_NUM,
                    DEF_ANALYTICS_INIT_LEVEL_START_NUM
                )
                // Exact match: with num 1, the first game start returns true and any later start
                // returns false.
                return if (LevelEvent.getPlayStartGameNum() == num) {
                    Log.d(
                        TAG,
                        "游戏触发点时机 $eventType ,配置时机$initTimingN,条件第 $num 局开局则上报 ,当前第 ${LevelEvent.getPlayStartGameNum()} 局开局 true"
                    )
                    cancelTimer()
                    true
                } else {
                    Log.d(
                        TAG,
                        "游戏触发点时机 $eventType ,配置时机$initTimingN,条件第 $num 局开局则上报 ,当前第 ${LevelEvent.getPlayStartGameNum()} 局开局 false"
                    )
                    false
                }
            }
            TIMING_LEVEL_PASS_M -> {
                val num = TKGProxy.getConfigInt(
                    KEY_ANALYTICS_INIT_PASS_LEVEL_NUM,
                    DEF_ANALYTICS_INIT_PASS_LEVEL_NUM
                )
                // Success count from LevelEvent, compared with the configured pass count (default
                // 8) by equality.
                val nowPass = LevelEvent.getPlayGameSuccessNum()
                return if (nowPass == num) {
                    Log.d(
                        TAG,
                        "游戏触发点时机 $eventType ,配置时机$initTimingN,游戏通关次数达到 $num 关则上报 ,当前游戏通关次数 $nowPass  true"
                    )
                    cancelTimer()
                    true
                } else {
                    Log.d(
                        TAG,
                        "游戏触发点时机 $eventType ,配置时机$initTimingN,游戏通关次数达到 $num 关则上报 ,当前游戏通关次数 $nowPass  false"
                    )
                    false
                }
            }
            TIMING_LEVEL_FINISH_Y -> {
                val num = TKGProxy.getConfigInt(
                    KEY_ANALYTICS_INIT_FINISH_LEVEL_NUM,
                    DEF_ANALYTICS_INIT_FINISH_LEVEL_NUM
                )
                // Completed-game count; with the default 10, only the 10th finished game returns
                // true.
                return if (LevelEvent.getPlayGameNum() == num) {
                    Log.d(
                        TAG,
                        "游戏触发点时机 $eventType ,配置时机$initTimingN,游戏完成局数达到 $num 次则上报 ,当前游戏完成局数 ${LevelEvent.getPlayGameNum()}  true"
                    )
                    cancelTimer()
                    true
                } else {
                    Log.d(
                        TAG,
                        "游戏触发点时机 $eventType ,配置时机$initTimingN,游戏完成局数达到 $num 次则上报 ,当前游戏完成局数 ${LevelEvent.getPlayGameNum()}  false"
                    )
                    false
                }
            }

            // There is no else branch. A non-first finish falls out of the when to the final
            // return false.
            TIMING_LEVEL_ONE_FINISH -> {
                // 配置项为第1次完成对局
                if (LevelEvent.getPlayGameNum() == 1) {
                    Log.d(
                        TAG,
                        "游戏触发点时机 $eventType ,配置时机$initTimingN,第1局完成则上报 ,当前游戏完成局数 ${LevelEvent.getPlayGameNum()}  true"
                    )
                    cancelTimer()
                    return true
                }
            }
            TIMING_LOGIN_SUCCESS -> {
                Log.d(TAG, "游戏触发点时机 $eventType ,配置时机$initTimingN true")
                cancelTimer()
                return true
            }
            TIMING_SHOW_X_VIDEO_AD -> {
                val num = TKGProxy.getConfigInt(
                    KEY_ANALYTICS_INIT_SHOW_AD_NUM,
                    DEF_ANALYTICS_INIT_SHOW_AD_NUM
                )
                // Example with the default 8: the 8th video show returns true, and the 7th or 9th
                // return false.
                return if (LoadAd.getVideoAdShowTimes() == num) {
                    Log.d(
                        TAG,
                        "游戏触发点时机 $eventType ,配置时机$initTimingN,展示过 $num 次视频广告则上报 ,当前第 ${LoadAd.getVideoAdShowTimes()} 次展示 true"
                    )
                    cancelTimer()
                    true
                } else {
                    Log.d(
                        TAG,
                        "游戏触发点时机 $eventType ,配置时机$initTimingN,展示过 $num 次视频广告则上报 ,当前第 ${LoadAd.getVideoAdShowTimes()} 次展示 false"
                    )
                    false
                }
            }
            TIMING_SHOW_ONE_AD -> {
                // Uses the same video-show counter as TIMING_SHOW_X_VIDEO_AD with a fixed count of
                // 1, so only the first show qualifies.
                return if (LoadAd.getVideoAdShowTimes() == 1) {
                    Log.d(
                        TAG,
                        "游戏触发点时机 $eventType ,配置时机${initTimingN}," +
                                "条件展示过1次游戏内插屏广告或者激励视频广告广告则上报 ," +
                                "当前第 ${LoadAd.getVideoAdShowTimes()} 次展示 true"
                    )
                    cancelTimer()
                    true
                } else {
                    Log.d(
                        TAG,
                        "游戏触发点时机 $eventType ,配置时机${initTimingN}," +
                                "条件展示过1次游戏内插屏广告或者激励视频广告广告则上报 ," +
                                "当前第 ${LoadAd.getVideoAdShowTimes()} 次展示 false"
                    )
                    false
                }
            }
            TIMING_AD_REVENUE -> {
                // Example with the default 0.005: a total revenue of 0.004 returns false and 0.006
                // returns true. Any later trigger also passes while revenue stays above the
                // threshold.
                val num = U8RemoteConfig.getInstance().getFloatNotLocal(
                    KEY_ANALYTICS_INIT_REVENUE,
                    DEF_ANALYTICS_INIT_REVENUE
                )
                return if (TKGAnalytics.getTotalAdRevenue() >= num) {
                    Log.d(
                        TAG,
                        "游戏触发点时机 $eventType ,配置时机${initTimingN}," +
                                "广告展示收入达到 $num 值则上报 ," +
                                "当前 ${TKGAnalytics.getTotalAdRevenue()}  true"
                    )
                    cancelTimer()
                    true
                } else {
                    Log.d(
                        TAG,
                        "游戏触发点时机 $eventType ,配置时机${initTimingN}," +
                                "广告展示收入达到 $num 值则上报 ," +
                                "当前 ${TKGAnalytics.getTotalAdRevenue()}  false"
                    )
                    false
                }
            }
        }
        // Reached when TIMING_LEVEL_ONE_FINISH is not met, or when the configured code matches
        // none of the branches above.
        Log.d(TAG, "游戏触发点时机 $eventType ,配置时机$initTimingN 均不满足 false")
        return false
    }


    // 默认值
    fun getDefaultValue(key: Int): Any {
        // Returns the threshold for a timing code, as an Int or a Float boxed as Any, or -1 for an
        // unknown code. For TIMING_LEVEL_START_N it returns a fixed 1 rather than reading
        // KEY_ANALYTICS_INIT_LEVEL_START_NUM. Revenue is read through TKGProxy.getConfigFloat.
        return when (key) {
            TIMING_OPEN_GAME -> 0
            TIMING_FINISH_REALNAME -> 0
            TIMING_LEVEL_START_N -> 1
            TIMING_LEVEL_PASS_M -> TKGProxy.getConfigInt(
                KEY_ANALYTICS_INIT_PASS_LEVEL_NUM,
                DEF_ANALYTICS_INIT_PASS_LEVEL_NUM
            )
            TIMING_LEVEL_FINISH_Y -> TKGProxy.getConfigInt(
                KEY_ANALYTICS_INIT_FINISH_LEVEL_NUM,
                DEF_ANALYTICS_INIT_FINISH_LEVEL_NUM
            )
            TIMING_LEVEL_ONE_FINISH -> 1
            TIMING_SHOW_ONE_AD -> 1
            TIMING_AD_REVENUE -> TKGProxy.getConfigFloat(
                KEY_ANALYTICS_INIT_REVENUE,
                DEF_ANALYTICS_INIT_REVENUE
            )
            TIMING_SHOW_X_VIDEO_AD -> TKGProxy.getConfigInt(
                KEY_ANALYTICS_INIT_SHOW_AD_NUM,
                DEF_ANALYTICS_INIT_SHOW_AD_NUM
            )
            else -> -1
        }
    }
}
