/* Stand-in for the AppLovin MAX SDK 11.5.3 (com.applovin.sdk.AppLovinPrivacySettings): the privacy flags, recorded. */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        MaxWorld.record("privacy hasUserConsent=" + hasUserConsent);
    }

    public static void setIsAgeRestrictedUser(boolean isAgeRestrictedUser, Context context) {
        MaxWorld.record("privacy isAgeRestrictedUser=" + isAgeRestrictedUser);
    }

    public static void setDoNotSell(boolean doNotSell, Context context) {
        MaxWorld.record("privacy doNotSell=" + doNotSell);
    }
}
