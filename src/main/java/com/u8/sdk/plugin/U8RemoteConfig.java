/*
 * Each typed getter goes through one lookup, value, that returns text or null, and then parses
 * that text, falling back to the caller's default when it is null or does not parse. The plug-in,
 * filter and listener are single slots, so setting one replaces the previous one. Each lookup
 * first records the caller's default in DefConfig.
 */
package com.u8.sdk.plugin;

import com.tencent.mmkv.MMKV;
import com.u8.sdk.DefConfig;
import com.u8.sdk.IRemoteConfig;

/**
 * Remote-config values: the registered plug-in's online value (through the filter), else the
 * local default that TKGProxyJava.setConfigDef stored in MMKV, else the caller's default. The
 * NotLocal forms skip the stored local default. The listener hears every answer.
 */
public class U8RemoteConfig {
    private static final U8RemoteConfig instance = new U8RemoteConfig();

    private IRemoteConfig plugin;
    private IU8RemoteConfigFilter filter;
    private IU8RemoteConfigListener listener;

    public static U8RemoteConfig getInstance() {
        return instance;
    }

    public void registerPlugin(IRemoteConfig plugin) {
        this.plugin = plugin;
    }

    public void setU8RemoteConfigFilter(IU8RemoteConfigFilter filter) {
        this.filter = filter;
    }

    public void setU8RemoteConfigListener(IU8RemoteConfigListener listener) {
        this.listener = listener;
    }

    /** The value of {@code key} as text, or null when there is none. */
    private String value(String key, Object defaultValue, boolean withLocal) {
        // Recorded even when an online value exists, so DefConfig holds the last default passed
        // for each key.
        DefConfig.getInstance().put(key, defaultValue);
        Object online = null;
        if (plugin != null) {
            // Without a plug-in the online value starts as null, but the filter can still supply
            // one.
            online = withLocal ? plugin.get(key, defaultValue) : plugin.getNotLocal(key, defaultValue);
        }
        if (filter != null) {
            // The filter receives null when there is no online value and may return one; whatever
            // it returns replaces the plug-in's answer.
            online = filter.filter(key, online);
        }
        // An empty string counts as no online value, so the lookup falls through to the stored
        // default or the caller's default.
        boolean isOnline = online != null && !online.toString().isEmpty();
        String value = isOnline ? online.toString() : null;
        if (value == null && withLocal) {
            // MMKV.defaultMMKV works only after MMKV.initialize, which U8Application calls at
            // attach.
            value = MMKV.defaultMMKV().getString(key, null);
        }
        if (listener != null) {
            // The listener gets the raw text, or the caller's default when nothing was found. For
            // example, getInt("lives", 3) with no online or stored value reports 3 with
            // isOnlineValue false.
            listener.onConfigValue(key, value == null ? defaultValue : value, isOnline);
        }
        return value;
    }

    private int toInt(String value, int defaultValue) {
        try {
            // The text is trimmed before parsing: " 5 " gives 5, while "5.0" fails and gives the
            // default.
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private double toDouble(String value, double defaultValue) {
        try {
            return value == null ? defaultValue : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private boolean toBool(String value, boolean defaultValue) {
        // Boolean.parseBoolean never throws: "TRUE" gives true, and anything other than a
        // case-insensitive "true", such as "1", gives false.
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public int getInt(String key, int defaultValue) {
        return toInt(value(key, defaultValue, true), defaultValue);
    }

    public String getString(String key, String defaultValue) {
        String value = value(key, defaultValue, true);
        return value == null ? defaultValue : value;
    }

    public double getDouble(String key, double defaultValue) {
        return toDouble(value(key, defaultValue, true), defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        // Parsed as a double and then narrowed, so "0.1" becomes the nearest float.
        return (float) toDouble(value(key, defaultValue, true), defaultValue);
    }

    public boolean getBool(String key, boolean defaultValue) {
        return toBool(value(key, defaultValue, true), defaultValue);
    }

    /**
     * The NotLocal forms pass withLocal false: the plug-in's getNotLocal is asked, and MMKV is
     * never read.
     */
    public int getIntNotLocal(String key, int defaultValue) {
        return toInt(value(key, defaultValue, false), defaultValue);
    }

    public String getStringNotLocal(String key, String defaultValue) {
        String value = value(key, defaultValue, false);
        return value == null ? defaultValue : value;
    }

    public float getFloatNotLocal(String key, float defaultValue) {
        return (float) toDouble(value(key, defaultValue, false), defaultValue);
    }
}
