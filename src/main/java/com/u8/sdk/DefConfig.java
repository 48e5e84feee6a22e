package com.u8.sdk;

import java.util.Map;
import java.util.TreeMap;

/** The local default of each remote-config key read so far, shown by the debug view. */
public class DefConfig {
    private static final DefConfig instance = new DefConfig();

    private final Map<String, Object> defaults = new TreeMap<>();

    public static DefConfig getInstance() {
        return instance;
    }

    public synchronized void put(String key, Object defaultValue) {
        defaults.put(key, defaultValue);
    }

    @Override
    public synchronized String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : defaults.entrySet()) {
            sb.append(e.getKey()).append(":").append(e.getValue()).append("\n");
        }
        return sb.toString();
    }
}
