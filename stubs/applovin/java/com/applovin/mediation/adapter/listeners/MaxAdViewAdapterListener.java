/* Stand-in for the AppLovin MAX SDK 11.5.3 (com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener). */
package com.applovin.mediation.adapter.listeners;

import android.view.View;

import com.applovin.mediation.adapter.MaxAdapterError;

public interface MaxAdViewAdapterListener {
    void onAdViewAdLoaded(View adView);

    void onAdViewAdLoadFailed(MaxAdapterError error);

    void onAdViewAdDisplayed();

    void onAdViewAdClicked();

    void onAdViewAdHidden();
}
