package com.norvira.tkg;

import android.text.TextUtils;

import com.u8.sdk.plugin.IU8RemoteConfigFilter;

/**
 * TKG's filter of the remote-config plug-in's values: an empty online value counts as no online
 * value (null), so the local default is used; any other value is used as it is.
 */
public class U8RemoteConfigFilter implements IU8RemoteConfigFilter {
    @Override
    public Object filter(String key, Object onlineValue) {
        if (onlineValue == null || TextUtils.isEmpty(onlineValue.toString())) {
            return null;
        }
        return onlineValue;
    }
}
