/* Stand-in for the AppLovin MAX SDK 11.5.3 (com.applovin.sdk.AppLovinSdkSettings): the SDK's settings, recorded. */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkSettings {
    public AppLovinSdkSettings(Context context) {
    }

    public void setVerboseLogging(boolean verboseLogging) {
        MaxWorld.record("verboseLogging " + verboseLogging);
    }
}
