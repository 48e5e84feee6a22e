/*
 * Part of the AppLovin MAX SDK 11.5.3 stand-in, not an SDK class: what MaxInterstitialAd and
 * MaxRewardedAd share. A load fills from the world (or fails with no-fill 204) on the main looper,
 * or goes through the custom network's adapter; show consumes the loaded ad and calls the listener
 * in the real order (displayed, revenue paid, ..., hidden).
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.MaxWorld;

import org.json.JSONObject;

abstract class FullscreenAd {
    final String adUnitId;
    final Activity activity;
    final MaxWorld.Custom custom;
    private final MaxAdFormat format;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    JSONObject fill;
    private MaxAd ad;
    MaxAd shown;
    private boolean loading;

    FullscreenAd(String adUnitId, MaxAdFormat format, Activity activity) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.activity = activity;
        custom = new MaxWorld.Custom(activity);
    }

    abstract void loadThrough(MaxAdapter adapter, MaxAdapterResponseParameters parameters);

    abstract void showThrough(MaxAdapter adapter, MaxAdapterResponseParameters parameters);

    /** What happens between displayed and hidden when MAX shows the ad itself. */
    void played() {
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void loadAd() {
        if (loading) {
            return;
        }
        if (ad != null) {
            MaxAd ready = ad;
            MaxWorld.post(() -> {
                if (listener != null) listener.onAdLoaded(ready);
            });
            return;
        }
        // Unlike MAX, which requests ads from its server and networks, a load here only looks the
        // ad unit up in the world.
        JSONObject found = MaxWorld.load(format, adUnitId);
        if (found == null) {
            MaxWorld.post(() -> {
                if (listener != null) listener.onAdLoadFailed(adUnitId, MaxWorld.noFill());
            });
            return;
        }
        fill = found;
        loading = true;
        if (MaxWorld.isCustom(found)) {
            custom.use(found, adapter -> loadThrough(adapter, MaxWorld.params(found)), this::loadFailed);
        } else {
            MaxWorld.post(this::loaded);
        }
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        if (ad == null) {
            MaxWorld.record("show " + format + " " + adUnitId + " not ready");
            MaxWorld.post(() -> {
                if (listener != null) listener.onAdDisplayFailed(null, new MaxAdapterError(-24, "Ad not ready"));
            });
            return;
        }
        shown = ad;
        ad = null;
        MaxWorld.record("show " + format + " " + adUnitId + " network=" + shown.getNetworkName());
        if (MaxWorld.isCustom(fill)) {
            JSONObject showing = fill;
            custom.use(showing, adapter -> showThrough(adapter, MaxWorld.params(showing)), this::displayFailed);
        } else {
            // Unlike MAX, which opens a fullscreen ad and calls hidden only when the user closes
            // it, this stub shows nothing and posts displayed, played and hidden one after another
            // on the main looper.
            MaxWorld.post(this::displayed);
            MaxWorld.post(this::played);
            MaxWorld.post(this::hidden);
        }
    }

    void loaded() {
        if (!loading) {
            return;
        }
        loading = false;
        ad = MaxWorld.ad(adUnitId, format, fill);
        if (listener != null) listener.onAdLoaded(ad);
    }

    void loadFailed(MaxError error) {
        if (!loading) {
            return;
        }
        loading = false;
        MaxWorld.record("load " + format + " " + adUnitId + " failed: " + error.getCode() + " " + error.getMessage());
        if (listener != null) listener.onAdLoadFailed(adUnitId, error);
    }

    void displayed() {
        if (shown == null) {
            return;
        }
        if (listener != null) listener.onAdDisplayed(shown);
        MaxWorld.paid(revenueListener, shown);
    }

    void clicked() {
        if (shown == null) {
            return;
        }
        MaxWorld.record("click " + format + " " + adUnitId);
        if (listener != null) listener.onAdClicked(shown);
    }

    void hidden() {
        if (shown == null) {
            return;
        }
        MaxAd closed = shown;
        shown = null;
        if (listener != null) listener.onAdHidden(closed);
    }

    void displayFailed(MaxError error) {
        if (shown == null) {
            return;
        }
        MaxAd failed = shown;
        shown = null;
        MaxWorld.record("show " + format + " " + adUnitId + " failed: " + error.getCode() + " " + error.getMessage());
        if (listener != null) listener.onAdDisplayFailed(failed, error);
    }
}
