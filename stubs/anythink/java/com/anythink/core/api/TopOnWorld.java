/*
 * Part of the TopOn SDK stand-in, not an SDK class: its link to the world file. World section
 * "ads": {"<placement id>": {"network": "...", "revenue": 0.012, ...}}: a load of a placement the
 * world fills caches an ad for that placement (shared by every ad object of the placement, as
 * TopOn's cache is) and calls back loaded on the main looper, else fails with no-fill AdError
 * "4001"; show takes the cached ad. What reaches the SDK is recorded as "topon".
 */
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import world.World;

public final class TopOnWorld {
    private static final Map<String, JSONObject> cache = new HashMap<>();
    private static JSONObject cacheWorld;

    private TopOnWorld() {
    }

    public static void record(String what) {
        World.record("topon", what);
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The cached ads, kept for the world in use (a test's new world starts with none). */
    private static Map<String, JSONObject> cache() {
        if (cacheWorld != World.root()) {
            cache.clear();
            cacheWorld = World.root();
        }
        return cache;
    }

    public static void load(String placementId, String format, Runnable loaded, Consumer<AdError> failed) {
        JSONObject fill = cache().get(placementId);
        if (fill == null) {
            fill = World.section("ads").optJSONObject(placementId);
        }
        record("load " + format + " " + placementId + (fill == null ? " no fill" : " fill network=" + fill.optString("network")));
        if (fill == null) {
            post(() -> failed.accept(new AdError("4001", "No fill for placement " + placementId)));
            return;
        }
        cache().put(placementId, fill);
        post(loaded);
    }

    public static boolean isReady(String placementId) {
        return cache().containsKey(placementId);
    }

    /** Takes the placement's cached ad for a show, or null when none is loaded. */
    public static JSONObject take(String placementId) {
        return cache().remove(placementId);
    }

    public static ATAdInfo info(String placementId, String format, JSONObject fill) {
        return new ATAdInfo(placementId, format, fill);
    }

    public static void shown(ATAdInfo info) {
        record("show " + info.getTopOnAdFormat() + " " + info.getTopOnPlacementId() + " network=" + info.network
                + " revenue=" + info.getPublisherRevenue());
    }

    /**
     * A show takes the placement's cached ad: its info, recorded as shown, or null (recorded as
     * not ready) when none is loaded.
     */
    public static ATAdInfo show(String placementId, String format) {
        JSONObject fill = take(placementId);
        if (fill == null) {
            record("show " + format + " " + placementId + " not ready");
            return null;
        }
        ATAdInfo info = info(placementId, format, fill);
        shown(info);
        return info;
    }

    /** The creative a filled banner or splash shows (see World.creative). */
    public static View creative(Context context, ATAdInfo info) {
        return World.creative(context, info.fill);
    }
}
