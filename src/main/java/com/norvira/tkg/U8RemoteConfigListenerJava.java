package com.norvira.tkg;

import com.u8.sdk.plugin.IU8RemoteConfigListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the last value answered for each remote-config key and whether it came from the remote
 * config, for the debug view (DialogUtils).
 */
public class U8RemoteConfigListenerJava implements IU8RemoteConfigListener {

    /** Key -> the last value answered for it. */
    public static final Map<String, ConfigValue> keyConfigMap = new ConcurrentHashMap<>();

    public static class ConfigValue {
        public final Object value;
        public final boolean isGetedOnlineValue;

        public ConfigValue(Object value, boolean isGetedOnlineValue) {
            this.value = value;
            this.isGetedOnlineValue = isGetedOnlineValue;
        }
    }

    @Override
    public void onConfigValue(String key, Object value, boolean isOnlineValue) {
        keyConfigMap.put(key, new ConfigValue(value, isOnlineValue));
    }
}
