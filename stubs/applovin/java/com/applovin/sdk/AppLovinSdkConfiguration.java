/* Stand-in for the AppLovin MAX SDK 11.5.3 (com.applovin.sdk.AppLovinSdkConfiguration): what initialisation reports. */
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
    enum ConsentDialogState {
        UNKNOWN,
        APPLIES,
        DOES_NOT_APPLY
    }

    ConsentDialogState getConsentDialogState();
}
