/*
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfig (com.google.firebase.remoteconfig),
 * which is not served: the server's parameters are the world's "remoteConfig" section.
 * fetchAndActivate completes on the main looper after FETCH_MILLIS (the network's time), activating
 * them, and fails when the world has no such section. getValue reads the active values, then the defaults, else "". Tasks come from the
 * real play-services-tasks.
 */
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import world.World;

public class FirebaseRemoteConfig {
    private static final long FETCH_MILLIS = 1000;
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> active = new HashMap<>();
    private final Map<String, String> defaults = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        synchronized (this) {
            this.defaults.clear();
            for (Map.Entry<String, Object> entry : defaults.entrySet()) {
                this.defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return Tasks.forResult(null);
    }

    /** Fetches the world's parameters and activates them; true when they changed the active set. */
    public Task<Boolean> fetchAndActivate() {
        final TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                JSONObject fetched = World.root().optJSONObject("remoteConfig");
                if (fetched == null) {
                    source.setException(new Exception("remote config fetch failed"));
                    return;
                }
                Map<String, String> values = new HashMap<>();
                for (Iterator<String> keys = fetched.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    values.put(key, fetched.optString(key));
                }
                boolean changed;
                synchronized (FirebaseRemoteConfig.this) {
                    changed = !values.equals(active);
                    active.clear();
                    active.putAll(values);
                }
                source.setResult(changed);
            }
        }, FETCH_MILLIS);
        return source.getTask();
    }

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        String value = active.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        final String result = value == null ? "" : value;
        return new FirebaseRemoteConfigValue() {
            @Override
            public String asString() {
                return result;
            }
        };
    }
}
