/* Stand-in for the AppLovin MAX SDK 11.5.3 (com.applovin.mediation.adapter.MaxSignalProvider): bidding signals. */
package com.applovin.mediation.adapter;

import android.app.Activity;

import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;

public interface MaxSignalProvider extends MaxAdapter {
    void collectSignal(MaxAdapterSignalCollectionParameters parameters, Activity activity, MaxSignalCollectionListener listener);
}
