/*
 * Keeps counters in the default MMKV store for level starts, level ends and wins, plus a start
 * timestamp for each level, and turns the game's level calls into analytics and server events.
 * levelStart adds one to the start counter, reports the new value and stamps the time under
 * "game_level_<level>". Either levelEnd overload adds one to the end counter. When that counter
 * first reaches 1, it fires the first-level timing and may show a review prompt. It then reads the
 * stamp back to get the elapsed seconds and reports the outcome. Only the Int overload maps
 * Level_* codes to event names and sends finish and success counts through ReportEvent2Server.
 * Call levelStart before levelEnd with the same level string, or the duration comes out as 0.
 */
package com.norvira.tkg

import com.tencent.mmkv.MMKV
import com.norvira.tkg.analytics.TKGAnalytics
import com.norvira.tkg.analytics.TrackingInitTiming
import com.norvira.tkg.tktrackserver.ReportEvent2Server
import com.u8.sdk.log.Log
import com.u8.sdk.plugin.U8Review

object LevelEvent {

    /**
     * Result codes accepted by the Int overload of levelEnd. Any other value, including null, maps
     * to an empty event name.
     */
    const val Level_Success = 0
    const val Level_Fail = 1
    const val Level_Retry = 2
    const val Level_Back = 3

    //记录开始关卡游戏的数量
    fun savePlayStartGameNum() {
        // Reads the stored count (0 when the key is absent) and writes it back plus one, so the
        // first call stores 1.
        MMKV.defaultMMKV().putInt("PlayStartGameNum", getPlayStartGameNum() + 1)
    }

    fun getPlayStartGameNum(): Int {
        return MMKV.defaultMMKV().getInt("PlayStartGameNum", 0)
    }

    //记录玩游戏的总数量
    fun savePlayGameNum() {
        // Both levelEnd overloads share this counter, and each end adds one whatever the result.
        MMKV.defaultMMKV().putInt("PlayGameLevelNum", getPlayGameNum() + 1)
    }

    fun getPlayGameNum(): Int {
        return MMKV.defaultMMKV().getInt("PlayGameLevelNum", 0)
    }

    //记录玩游戏成功的总数量
    private fun savePlayGameSuccessNum() {
        // Reached on the Boolean overload when success is true, and on the Int overload for
        // Level_Success.
        val num = getPlayGameSuccessNum()
        Log.d(
            "TrackingInitTimingA",
            "通关次数保存前: $num ,保存后 ${(num + 1)}"
        )
        MMKV.defaultMMKV().putInt("PlayGameSuccessNum", num + 1)
    }

    fun getPlayGameSuccessNum(): Int {
        return MMKV.defaultMMKV().getInt("PlayGameSuccessNum", 0)
    }

    // 用于上报关卡开始
    @JvmStatic
    fun levelStart(level: String) {
        savePlayStartGameNum()
        // Runs after the increment, so the first start ever reports "1", the second "2", and so
        // on.
        ReportEvent2Server.reportNormalEvent(
            "pd_game_level_enter",
            "${getPlayStartGameNum()}"
        )


        // A later start of the same level overwrites this stamp. levelEnd reads it to measure the
        // level's duration.
        MMKV.defaultMMKV().putLong("game_level_$level", System.currentTimeMillis())
        TKGProxy.onEvent("Level_Enter", mapOf("Level" to level))//上报指定关卡开始进入/开始游戏
        TKGAnalytics.setInitOnTime(TrackingInitTiming.TIMING_LEVEL_START_N)  //上报开始游戏关卡
    }

    // 用于上报关卡结束
    @JvmStatic
    fun levelEnd(level: String?, success: Boolean) {
        savePlayGameNum()
        if (success) {
            savePlayGameSuccessNum()
            TKGAnalytics.setInitOnTime(TrackingInitTiming.TIMING_LEVEL_PASS_M) //上报任意游戏关卡通关
        }

        // The counter was incremented just above, so this holds only on the first end stored in
        // MMKV. Later ends see 2 or more, so the prompt block is not reached again.
        if (getPlayGameNum() == 1) {
            TKGAnalytics.setInitOnTime(TrackingInitTiming.TIMING_LEVEL_ONE_FINISH)  //用户完成第一关

            // 完成第一关时，触发用户评论
            if (TKGProxy.getConfigInt("Rate_Open", 0) == 1) {
                U8Review.getInstance().showReview { TKGProxy.onEvent("Review_Complete") } //评论 --->Review_Complete
            }
        }

        TKGAnalytics.setInitOnTime(TrackingInitTiming.TIMING_LEVEL_FINISH_Y) //用户完成任何一关
        // With no stamp for this level, the fallback is the current time, so the elapsed time is
        // 0. A null level builds the key "game_level_null".
        val startTime = MMKV.defaultMMKV()
            .getLong("game_level_$level", System.currentTimeMillis())
        // Integer division truncates, so a level lasting 2,999 ms reports "2".
        val time = (System.currentTimeMillis() - startTime) / 1000 //秒
        TKGProxy.onEvent("Level_Time", mapOf("Level" to level, "Time" to time.toString())) //结束游戏关卡 --> Level_Time
        TKGProxy.onEvent("stage_end", mapOf("Level" to level)) //上报结束游戏关卡(任意一关) --> stage_end

        TKGProxy.onEvent(
            if (success) "Level_Success" else "Level_Fail",
            mapOf("Level" to level)
        ) //上报游戏关卡失败/通关  游戏关卡通关 --> Level_Success or   游戏关卡失败 --> Level_Fail
    }


    // 用于上报关卡结束
    @JvmStatic
    fun levelEnd(level: String?, eventKey: Int?) {
        savePlayGameNum()

        // Same first-end check as the Boolean overload, made after this overload's own increment.
        if (getPlayGameNum() == 1) {
            TKGAnalytics.setInitOnTime(TrackingInitTiming.TIMING_LEVEL_ONE_FINISH)  //用户完成第一关

            // 完成第一关时，触发用户评论
            if (TKGProxy.getConfigInt("Rate_Open", 0) == 1) {
                U8Review.getInstance().showReview { TKGProxy.onEvent("Review_Complete") } //评论 --->Review_Complete
            }
        }

        TKGAnalytics.setInitOnTime(TrackingInitTiming.TIMING_LEVEL_FINISH_Y) //用户完成任何一关
        val startTime = MMKV.defaultMMKV()
            .getLong("game_level_$level", System.currentTimeMillis())
        val time = (System.currentTimeMillis() - startTime) / 1000 //秒
        TKGProxy.onEvent("Level_Time", mapOf("Level" to level, "Time" to time.toString())) //结束游戏关卡 --> Level_Time
        TKGProxy.onEvent("stage_end", mapOf("Level" to level)) //上报结束游戏关卡(任意一关) --> stage_end

        // 上报关卡游戏结束 整个游戏过程中的第几局 信息
        ReportEvent2Server.reportNormalEvent(
            "pd_game_level_finish",
            "${getPlayGameNum()}"
        )

        // Level_Success is the only branch with side effects: it bumps the win counter, reports it
        // and fires the pass timing. Null or unknown codes yield "" as the event name.
        val eventKeyStr =
            when (eventKey) {
                LevelEvent.Level_Fail -> {
                    //游戏关卡失败
                    "Level_Fail"
                }
                LevelEvent.Level_Retry -> {
                    //点击再玩一次
                    "Level_Retry"
                }
                LevelEvent.Level_Back -> {
                    //点击退出
                   "Level_Back"
                }
                LevelEvent.Level_Success -> {
                    //游戏通关
                    savePlayGameSuccessNum()
                    // Sends the win count after the increment, so the first win reports "1".
                    ReportEvent2Server.reportNormalEvent(
                        "pd_game_level_success",
                        "${getPlayGameSuccessNum()}"
                    )// 上报游戏通关次数
                    TKGAnalytics.setInitOnTime(TrackingInitTiming.TIMING_LEVEL_PASS_M) //上报任意游戏关卡通关
                    "Level_Success"
                }
                else -> {
                    ""
                }
            }
        Log.d("TKG_DEBUG_LOG", "Invoke levelStart() --> level: $level result: $eventKey($eventKeyStr)")
        // 埋点
        TKGProxy.onEvent(
            eventKeyStr,
            mapOf("Level" to level)
        ) // 上报关卡结果：Level_Success / Level_Fail / Level_Retry / Level_Back
    }
}
