/*
 * Shows rewarded ads back to back and checks that each reward reaches the game with the item and
 * count of its own show. It then checks that the old video API stays silent. The second show is
 * asked for while the first is still running, so it waits behind the loading dialog for the next
 * ad.
 */
package com.norvira.tkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvira.tkg.idal.ITKGAdCallback;
import com.norvira.tkg.idal.ITKGRewardADCallback;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import support.GameTest;
import world.World;

public class RewardAdTest extends GameTest {

    /** J8: a ready ad -> onShow, onClosed, onReward(item, count, true); a second show while the next ad
     *  loads -> the loading dialog, then that ad with its own item. J9: the old video API shows nothing. */
    @Test
    public void rewardReachesTheGame() {
        world("{\"ads\": {\"max_reward_1\": {\"network\": \"AppLovin\", \"revenue\": 0.05}}}");
        TKGProxyJava proxy = start();
        proxy.setRewardAdCallback(recorder(ITKGRewardADCallback.class));
        idleUntil(proxy::isRewardAdReady, 10);
        calls.clear();

        proxy.showRewardAd("shop", 1);
        // Made at once, before any idling, so no second ad is ready yet and the loading dialog
        // appears.
        proxy.showRewardAd("chest", 2, new HashMap<>(Collections.singletonMap("AD", "chest_bonus")));
        assertTrue(AdWindows.shows(R.id.tkg_iv_loading));
        idle(1000);
        // Drops every call but onShow, onClosed and onReward so that load callbacks cannot shift
        // the expected order.
        calls.removeIf(call -> !call.matches("ITKGRewardADCallback.on(Show|Closed|Reward).*"));
        assertEquals(Arrays.asList("ITKGRewardADCallback.onShow[]", "ITKGRewardADCallback.onClosed[]",
                "ITKGRewardADCallback.onReward[shop, 1, true]", "ITKGRewardADCallback.onShow[]",
                "ITKGRewardADCallback.onClosed[]", "ITKGRewardADCallback.onReward[chest, 2, true]"), calls);
        // Exactly two shows reached the ad network, one per showRewardAd call.
        assertEquals(2, Collections.frequency(World.recorded("applovin"), "show Rewarded max_reward_1 network=AppLovin"));

        calls.clear();
        proxy.setVideoAdCallback(recorder(ITKGAdCallback.class));
        proxy.loadVideoAD();
        proxy.showVideoAd("shop", 1);
        idle(1000);
        assertFalse(proxy.isVideoAdReady());
        // Neither the load nor the show yields any ITKGAdCallback call.
        assertTrue(calls.toString(), calls.stream().noneMatch(call -> call.startsWith("ITKGAdCallback")));
    }
}
