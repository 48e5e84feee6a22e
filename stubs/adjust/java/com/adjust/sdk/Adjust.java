/*
 * Stand-in for the Adjust SDK's Adjust (com.adjust.sdk, 4.32.0), the attribution service.
 * onCreate starts it; the install's attribution is the world's "adjust" section (network,
 * campaign, adgroup, creative, adid, fbInstallReferrer), handed to the attribution listener on the
 * main looper ATTRIBUTION_MILLIS after the start, the network's time (no section: no attribution
 * arrives). The device ids are the world's "device" section ("gaid", "amazonAdId"). Start,
 * sessions, events and ad revenue that reach it after the start are recorded as
 * World.record("adjust", ...).
 */
package com.adjust.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import world.World;

public final class Adjust {
    private static final long ATTRIBUTION_MILLIS = 1000;
    private static AdjustConfig config;
    private static volatile AdjustAttribution attribution;

    private Adjust() {
    }

    public static void onCreate(final AdjustConfig adjustConfig) {
        config = adjustConfig;
        attribution = null;
        World.record("adjust", "start " + adjustConfig.appToken + " " + adjustConfig.environment);
        final JSONObject adjust = World.root().optJSONObject("adjust");
        if (adjust == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                attribution = AdjustAttribution.fromWorld(adjust);
                if (adjustConfig.onAttributionChangedListener != null) {
                    adjustConfig.onAttributionChangedListener.onAttributionChanged(attribution);
                }
            }
        }, ATTRIBUTION_MILLIS);
    }

    /** The install's attribution, null until it has arrived. */
    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    /** The Adjust device id, known once the attribution has arrived. */
    public static String getAdid() {
        AdjustAttribution current = attribution;
        return current == null ? null : current.adid;
    }

    public static String getAmazonAdId(Context context) {
        return World.section("device").optString("amazonAdId", null);
    }

    public static void getGoogleAdId(Context context, final OnDeviceIdsRead onDeviceIdsRead) {
        final String gaid = World.section("device").optString("gaid", null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onDeviceIdsRead.onGoogleAdIdRead(gaid);
            }
        });
    }

    public static void trackEvent(AdjustEvent event) {
        if (config != null) {
            World.record("adjust", "event " + event.eventToken);
        }
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        if (config != null) {
            World.record("adjust", "adRevenue " + adRevenue.source + " " + adRevenue.revenue + " "
                    + adRevenue.currency + " network=" + adRevenue.adRevenueNetwork + " unit="
                    + adRevenue.adRevenueUnit + " placement=" + adRevenue.adRevenuePlacement);
        }
    }

    public static void onResume() {
        if (config != null) {
            World.record("adjust", "resume");
        }
    }

    public static void onPause() {
        if (config != null) {
            World.record("adjust", "pause");
        }
    }
}
