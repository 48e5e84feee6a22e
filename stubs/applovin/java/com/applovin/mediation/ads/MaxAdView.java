/*
 * Stand-in for the AppLovin MAX SDK 11.5.3 (com.applovin.mediation.ads.MaxAdView): a banner view.
 * loadAd fills from the world: the creative (or the custom network adapter's view) goes into this
 * view, onAdLoaded follows, and the impression (onAdDisplayed, revenue paid) once the view is on
 * screen; no fill gives onAdLoadFailed with 204. A tap on the creative is a click.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.sdk.MaxWorld;

import org.json.JSONObject;

import world.World;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final MaxWorld.Custom custom;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private JSONObject fill;
    private MaxAd ad;
    private boolean displayOnAttach;

    private final MaxAdViewAdapterListener relay = new MaxAdViewAdapterListener() {
        @Override
        public void onAdViewAdLoaded(View adView) {
            removeAllViews();
            addView(adView);
            loaded();
        }

        @Override
        public void onAdViewAdLoadFailed(MaxAdapterError error) {
            failed(error);
        }

        @Override
        public void onAdViewAdDisplayed() {
            displayed();
        }

        @Override
        public void onAdViewAdClicked() {
            clicked();
        }

        @Override
        public void onAdViewAdHidden() {
            if (ad != null && listener != null) listener.onAdHidden(ad);
        }
    };

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        custom = new MaxWorld.Custom(context);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    /**
     * Each call fills the banner once. The SDK's banner goes on refreshing itself after a load,
     * but this stub never loads again until loadAd is called again.
     */
    public void loadAd() {
        JSONObject found = MaxWorld.load(MaxAdFormat.BANNER, adUnitId);
        if (found == null) {
            MaxWorld.post(() -> failed(MaxWorld.noFill()));
            return;
        }
        fill = found;
        if (MaxWorld.isCustom(found)) {
            custom.use(found, adapter -> ((MaxAdViewAdapter) adapter).loadAdViewAd(MaxWorld.params(found),
                    MaxAdFormat.BANNER, custom.activity(), relay), this::failed);
            return;
        }
        MaxWorld.post(() -> {
            View creative = World.creative(getContext(), found);
            creative.setOnClickListener(v -> clicked());
            removeAllViews();
            addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            loaded();
            if (isAttachedToWindow()) {
                displayed();
            } else {
                displayOnAttach = true;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (displayOnAttach) {
            displayed();
        }
    }

    private void loaded() {
        ad = MaxWorld.ad(adUnitId, MaxAdFormat.BANNER, fill);
        if (listener != null) listener.onAdLoaded(ad);
    }

    private void failed(MaxError error) {
        if (listener != null) listener.onAdLoadFailed(adUnitId, error);
    }

    private void displayed() {
        displayOnAttach = false;
        if (ad == null) {
            return;
        }
        if (listener != null) listener.onAdDisplayed(ad);
        MaxWorld.paid(revenueListener, ad);
    }

    private void clicked() {
        if (ad == null) {
            return;
        }
        MaxWorld.record("click " + MaxAdFormat.BANNER + " " + adUnitId);
        if (listener != null) listener.onAdClicked(ad);
    }
}
