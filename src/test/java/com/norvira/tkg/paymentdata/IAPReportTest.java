/*
 * Follows purchases from the proxy to the recorded server, tracking and iap channels. One purchase
 * is refused by the server and kept in the MMKV cache until loadCacheIapData sends it again. The
 * world JSON is replaced partway through: first the server refuses iap reports, then it accepts
 * them, so the same order moves from refused to accepted. The steps must run in this order because
 * the cache carries state from one to the next.
 */
package com.norvira.tkg.paymentdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvira.tkg.TKGProxyJava;
import com.norvira.tkg.idal.ISecondPurchaseCallback;
import com.tencent.mmkv.MMKV;

import org.junit.BeforeClass;
import org.junit.Test;

import support.GameTest;
import world.World;

public class IAPReportTest extends GameTest {

    @BeforeClass
    public static void channelPackage() {
        // Set in @BeforeClass so the property exists before any test starts the app.
        System.setProperty("u8.real_channel", "Channel_Test");
    }

    /** The purchases still waiting for the server's answer. */
    private static String cache() {
        // String.valueOf turns a missing entry into the text "null", so the contains checks never
        // get a null.
        return String.valueOf(MMKV.defaultMMKV().decodeString("IAP_REPORT_CACHE"));
    }

    /**
     * J22: a failed purchase reaches the second-purchase callback with false; cash-out and novice
     * guide (once) reach the tracking server; a purchase the server refuses stays cached and is
     * sent again by loadCacheIapData, then leaves the cache.
     */
    @Test
    public void purchasesReachTheServerAndARefusedOneIsResent() {
        // failIap makes the server refuse iap reports, which keeps ord-1 in the cache.
        world("{\"remoteConfig\": {\"Initialization\": \"0\"}, \"device\": {\"oaid\": \"OAID-1\"},"
                + " \"server\": {\"failIap\": true}}");
        TKGProxyJava proxy = start();
        proxy.setSecondPurchaseCallback(recorder(ISecondPurchaseCallback.class));
        // The callback gets false as its fourth argument for the failed order.
        proxy.ClientIAPFailed("Gems", "gem_10", "ord-0", "tok-0", "USD", "0.99", "extra-0", "PurchaseFailed");
        assertTrue(calls.toString(), calls.contains("ISecondPurchaseCallback.onResult[ord-0, Gems, gem_10, false, extra-0]"));

        proxy.logRobuxCashOut();
        proxy.logNoviceGuideFinish();
        // Called twice, yet the tracking server may record it only once.
        proxy.logNoviceGuideFinish();
        proxy.ClientIAPSuccess("Gems", "gem_10", "ord-1", "tok-1", "USD", "0.99", "extra-1");
        idleUntil(() -> countContaining("server", "iap: refused") > 0 && countContaining("track", "pd_game_novice_guide") > 0, 10);
        assertEquals(1, countContaining("track", "pd_wz_click_cashout"));
        assertEquals(1, countContaining("server", "\"game_order_id\":\"ord-1\""));
        // The extra 500 ms gives a second novice-guide send time to show.
        idle(500);
        assertEquals(1, countContaining("track", "pd_game_novice_guide"));

        // Without failIap the server now accepts iap reports.
        world("{\"device\": {\"oaid\": \"OAID-1\"}}");
        // Repeating ord-1 here does not put it in the iap record; only loadCacheIapData below
        // does.
        proxy.ClientIAPSuccess("Gems", "gem_10", "ord-1", "tok-1", "USD", "0.99", "extra-1");
        proxy.logIAPSuccess("4.99", "gem_60", "ord-2", "gp-2", "tok-2", "USD", "googleplay", "Gems 60");
        idleUntil(() -> countContaining("iap", "ord-2") > 0 && !cache().contains("ord-2"), 10);
        // logIAPSuccess's gp-2 is what the iap record carries as order_id.
        assertEquals(1, countContaining("iap", "\"order_id\":\"gp-2\""));
        assertEquals(0, countContaining("iap", "ord-1"));
        IAPReport.INSTANCE.loadCacheIapData();
        idleUntil(() -> countContaining("iap", "ord-1") > 0 && !cache().contains("ord-1"), 10);
        assertEquals(1, countContaining("iap", "\"game_order_id\":\"ord-1\",\"iap_name\":\"Gems\""));
        // With the cache now empty, a second call sends nothing, leaving only the ord-2 and ord-1
        // records.
        IAPReport.INSTANCE.loadCacheIapData();
        idle(1000);
        assertEquals(2, World.recorded("iap").size());
    }
}
