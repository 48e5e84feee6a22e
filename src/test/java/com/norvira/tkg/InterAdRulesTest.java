package com.norvira.tkg;

import static org.junit.Assert.assertEquals;

import com.norvira.tkg.idal.ITKGAdCallback;

import org.junit.Test;

import java.util.stream.Collectors;

import support.GameTest;

public class InterAdRulesTest extends GameTest {

    private static final String SHOWN = "[ITKGAdCallback.onShow[]]";
    private static final String LIMITED = "[ITKGAdCallback.onShowFail[59, 插屏广告,触发了不能展示广告的规则]]";

    /**
     * The remote INTER_AD_RULES replace the defaults: per type skipLevel, interval (s) since the
     * last ad and overLevel skipped calls between ads; type -100 passes every rule.
     */
    @Test
    public void remoteRulesPerType() {
        world(("{'remoteConfig': {'INTER_AD_RULES': [{'type': 2, 'overLevel': 1, 'interval': 0, 'skipLevel': 1},"
                + " {'type': 1, 'overLevel': 0, 'interval': 30, 'skipLevel': 0}]},"
                + " 'ads': {'max_inter_1': {'network': 'AppLovin', 'revenue': 0.01}}}").replace('\'', '"'));
        TKGProxyJava proxy = start();
        proxy.setInterstitalAdCallback(recorder(ITKGAdCallback.class));
        idle(6000);
        assertEquals(SHOWN, show(proxy, 1));     // skipLevel 0: the first call shows
        assertEquals(LIMITED, show(proxy, 1));   // within 30 s of the last ad
        assertEquals(SHOWN, show(proxy, -100));  // -100 passes the rules
        assertEquals(LIMITED, show(proxy, 2));   // skipLevel 1: the first type 2 call
        assertEquals(SHOWN, show(proxy, 2));
        assertEquals(LIMITED, show(proxy, 2));   // overLevel 1: one call skipped after an ad
    }

    private String show(TKGProxyJava proxy, int type) {
        idleUntil(proxy::isInterstitialAdReady, 10);
        calls.clear();
        proxy.showInterstitialAd("level_end", type);
        idle(500);
        return calls.stream().filter(c -> c.startsWith("ITKGAdCallback.onShow")).collect(Collectors.toList()).toString();
    }
}
