package com.norvira.tkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.mmkv.MMKV;

import org.junit.Test;

import java.util.Collections;

import support.GameTest;
import world.World;

public class NativeAdTest extends GameTest {

    /** J11: template (setNativeAdType 0, showNative) and render (showRenderNative) ads show at the given
     *  place in the game activity and hide; hiding the template reloads it. */
    @Test
    public void nativeAdsShowAtTheirPlaceAndHide() {
        world("{\"remoteConfig\": {\"Initialization\": \"0\"}, \"adjust\": {\"network\": \"Facebook Installs\"}, \"ads\": {"
                + "\"max_native_tpl_1\": {\"network\": \"AppLovin\", \"title\": \"Template ad\"},"
                + "\"max_native_render_1\": {\"network\": \"AppLovin\", \"title\": \"Render ad\", \"cta\": \"Install\"}}}");
        TKGProxyJava proxy = start();
        idleUntil(() -> !MMKV.defaultMMKV().getString("TKG_UserSource", "").isEmpty(), 20);
        proxy.setNativeAdType(0);
        proxy.loadNative();
        idleUntil(proxy::isNativeReady, 10);
        String templateLoad = "load Native max_native_tpl_1 fill network=AppLovin";
        int templateLoads = Collections.frequency(World.recorded("applovin"), templateLoad);

        proxy.showNative("home", 10, 20, 300, 200);
        idle(100);
        assertPlaced(shown("Template ad"), 10, 20, 300, 200);
        proxy.hideNative();
        idle(100);
        assertNull(shown("Template ad"));
        // one reload by MaxAdSDK.hideNativeTemplateAD, one by the TKG layer's onClosed
        assertEquals(templateLoads + 2, Collections.frequency(World.recorded("applovin"), templateLoad));

        assertTrue(proxy.isNativeRenderADReady());
        proxy.showRenderNative(0, 500, 400, 300);
        idle(100);
        assertPlaced(shown("Render ad"), 0, 500, 400, 300);
        assertTrue(AdWindows.texts(shown("Render ad")).contains("Install"));
        proxy.hideRenderNative();
        idle(100);
        assertNull(shown("Render ad"));

        // after the render loads that succeeded, a no-fill cycle still makes all six attempts
        World.section("ads").remove("max_native_render_1");
        proxy.loadRenderNative();
        idle(12000);
        assertEquals(6, Collections.frequency(World.recorded("applovin"), "load Native max_native_render_1 no fill"));
    }

    /** The container in the game activity's content that shows this text. */
    private View shown(String text) {
        ViewGroup content = game.get().findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (AdWindows.texts(content.getChildAt(i)).contains(text)) {
                return content.getChildAt(i);
            }
        }
        return null;
    }

    private static void assertPlaced(View view, int x, int y, int width, int height) {
        assertEquals(x, (int) view.getX());
        assertEquals(y, (int) view.getY());
        assertEquals(width, view.getLayoutParams().width);
        assertEquals(height, view.getLayoutParams().height);
    }
}
