package com.velvitra.logic.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvira.tkg.TKGProxyJava;
import com.tencent.mmkv.MMKV;
import com.velvitra.logic.idal.IRubymobiRewardADCallback;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import support.GameTest;

public class RubymobiRewardAdCallbackTest extends GameTest {

    /**
     * P9: a game's rewarded-ad callback wrapped in the Rubymobi adapter hears the show, the reward
     * and the close; TKGAnalytics' play timer counts 5 s a tick and keeps today's play time at
     * pause.
     */
    @Test
    public void rewardReachesTheWrappedCallbackAndPlayTimeIsKept() {
        world("{\"remoteConfig\": {\"Initialization\": \"0\"},"
                + " \"ads\": {\"max_reward_1\": {\"network\": \"AppLovin\", \"revenue\": 0.02}}}");
        TKGProxyJava proxy = start();
        long started = System.currentTimeMillis();
        proxy.setRewardAdCallback(new RubymobiRewardAdCallback(recorder(IRubymobiRewardADCallback.class)));
        idle(3000);
        proxy.showRewardAd("shop", 1);
        idle(1000);
        assertTrue(calls.toString(), calls.containsAll(java.util.List.of("IRubymobiRewardADCallback.onShow[]",
                "IRubymobiRewardADCallback.onReward[shop, 1, true]", "IRubymobiRewardADCallback.onClosed[]")));

        idleUntil(() -> System.currentTimeMillis() - started > 5500, 10);
        game.pause();
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertEquals(5, MMKV.defaultMMKV().getInt(today + "_PLAY_TIME", 0));
    }
}
