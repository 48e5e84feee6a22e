package com.u8.sdk;

/** A remote-config plug-in: the online value of a key, or null / "" when it has none. */
public interface IRemoteConfig {
    Object get(String key, Object defaultValue);

    Object getNotLocal(String key, Object defaultValue);
}
