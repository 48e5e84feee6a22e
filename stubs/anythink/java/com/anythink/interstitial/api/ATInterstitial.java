/*
 * Stand-in for the TopOn SDK (com.anythink.interstitial.api.ATInterstitial): interstitials filled
 * from the world (see TopOnWorld); show plays the cached ad: shown, video start, video end, closed.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.TopOnWorld;

public class ATInterstitial {
    private static final String FORMAT = "Interstitial";
    private final String placementId;
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        TopOnWorld.load(placementId, FORMAT, () -> listener.onInterstitialAdLoaded(),
                error -> listener.onInterstitialAdLoadFail(error));
    }

    public boolean isAdReady() {
        return TopOnWorld.isReady(placementId);
    }

    /**
     * The activity goes unused and no ad screen opens: the four events are posted back to back,
     * whereas TopOn's close waits for the user.
     */
    public void show(Activity activity) {
        ATAdInfo info = TopOnWorld.show(placementId, FORMAT);
        if (info == null) {
            return;
        }
        TopOnWorld.post(() -> listener.onInterstitialAdShow(info));
        TopOnWorld.post(() -> listener.onInterstitialAdVideoStart(info));
        TopOnWorld.post(() -> listener.onInterstitialAdVideoEnd(info));
        TopOnWorld.post(() -> listener.onInterstitialAdClose(info));
    }
}
