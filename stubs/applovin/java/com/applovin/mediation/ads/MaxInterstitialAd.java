/* Stand-in for the AppLovin MAX SDK 11.5.3 (com.applovin.mediation.ads.MaxInterstitialAd): interstitials filled from the world (see FullscreenAd). */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;

/**
 * Unlike the SDK's MaxInterstitialAd, this stub declares no destroy() method.
 */
public class MaxInterstitialAd extends FullscreenAd {
    private final MaxInterstitialAdapterListener relay = new MaxInterstitialAdapterListener() {
        @Override
        public void onInterstitialAdLoaded() {
            loaded();
        }

        @Override
        public void onInterstitialAdLoadFailed(MaxAdapterError error) {
            loadFailed(error);
        }

        @Override
        public void onInterstitialAdDisplayed() {
            displayed();
        }

        @Override
        public void onInterstitialAdDisplayFailed(MaxAdapterError error) {
            displayFailed(error);
        }

        @Override
        public void onInterstitialAdClicked() {
            clicked();
        }

        @Override
        public void onInterstitialAdHidden() {
            hidden();
        }
    };

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL, activity);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    @Override
    void loadThrough(MaxAdapter adapter, MaxAdapterResponseParameters parameters) {
        ((MaxInterstitialAdapter) adapter).loadInterstitialAd(parameters, activity, relay);
    }

    @Override
    void showThrough(MaxAdapter adapter, MaxAdapterResponseParameters parameters) {
        ((MaxInterstitialAdapter) adapter).showInterstitialAd(parameters, activity, relay);
    }
}
