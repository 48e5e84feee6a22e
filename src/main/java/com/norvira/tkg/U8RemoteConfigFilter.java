package com.norvira.tkg;

import com.u8.sdk.plugin.IU8RemoteConfigFilter;

/**
 * TKG's filter of the remote-config plug-in's values: each is used as it is (U8RemoteConfig
 * already takes an empty online value as none, so the local default is used).
 */
public class U8RemoteConfigFilter implements IU8RemoteConfigFilter {
    @Override
    public Object filter(String key, Object onlineValue) {
        return onlineValue;
    }
}
