package com.u8.sdk.plugin;

/** Sees each online value before U8RemoteConfig uses it; null means "no online value". */
public interface IU8RemoteConfigFilter {
    Object filter(String key, Object onlineValue);
}
