package com.u8.sdk.plugin;

/** Told of each value U8RemoteConfig answers, and whether it came from the remote config. */
public interface IU8RemoteConfigListener {
    void onConfigValue(String key, Object value, boolean isOnlineValue);
}
