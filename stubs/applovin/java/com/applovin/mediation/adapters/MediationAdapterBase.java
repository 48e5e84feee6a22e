/* Stand-in for the AppLovin MAX SDK 11.5.3 (com.applovin.mediation.adapters.MediationAdapterBase): the base of network adapters, which MAX creates with the AppLovinSdk. */
package com.applovin.mediation.adapters;

import android.content.Context;
import android.util.Log;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.MaxWorld;

public abstract class MediationAdapterBase implements MaxAdapter {
    private final AppLovinSdk sdk;

    public MediationAdapterBase(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    protected void log(String message) {
        Log.d(getClass().getSimpleName(), message);
    }

    protected Context getApplicationContext() {
        return MaxWorld.context(sdk);
    }
}
