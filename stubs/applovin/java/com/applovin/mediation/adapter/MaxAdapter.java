/* Stand-in for the AppLovin MAX SDK 11.5.3 (com.applovin.mediation.adapter.MaxAdapter): what every network adapter offers MAX. */
package com.applovin.mediation.adapter;

import android.app.Activity;

import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;

public interface MaxAdapter {
    /**
     * Two values only; MAX's enum also has INITIALIZING and INITIALIZED_UNKNOWN, among others.
     */
    enum InitializationStatus {
        INITIALIZED_FAILURE,
        INITIALIZED_SUCCESS
    }

    interface OnCompletionListener {
        void onCompletion(InitializationStatus status, String errorMessage);
    }

    void initialize(MaxAdapterInitializationParameters parameters, Activity activity, OnCompletionListener onCompletionListener);

    String getSdkVersion();

    String getAdapterVersion();

    void onDestroy();
}
