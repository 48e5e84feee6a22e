/*
 * Stand-in for Firebase Analytics' FirebaseAnalytics (com.google.firebase.analytics), which
 * records only through Google's measurement services: while collection is enabled, each event
 * (name and parameters) and user property is recorded as World.record("firebase", ...).
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;
import java.util.TreeMap;

import world.World;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setUserProperty(String name, String value) {
        if (collectionEnabled) {
            World.record("firebase", "userProperty " + name + "=" + value);
        }
    }

    public void logEvent(String name, Bundle params) {
        if (!collectionEnabled) {
            return;
        }
        Map<String, Object> sorted = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                sorted.put(key, params.get(key));
            }
        }
        World.record("firebase", name + " " + sorted);
    }
}
