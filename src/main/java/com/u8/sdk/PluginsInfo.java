package com.u8.sdk;

import com.tencent.mmkv.MMKV;
import com.u8.sdk.log.Log;

/** The SDK and plug-in versions: the Unity SDK's (set by the game) and the plug-ins created. */
public class PluginsInfo {
    private static final PluginsInfo instance = new PluginsInfo();

    public static PluginsInfo getInstance() {
        return instance;
    }

    public static String getPluginInfo() {
        MMKV kv = MMKV.defaultMMKV();
        return kv.getString("UNITY_SDK_NAME", "") + " " + kv.getString("UNITY_SDK_VERSION", "")
                + " " + U8SDK.getInstance().getPluginNames();
    }

    public void upInfo() {
        Log.d("PluginsInfo", getPluginInfo());
    }
}
