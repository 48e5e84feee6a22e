/*
 * Stand-in for the AppLovin MAX SDK 11.5.3 (com.applovin.mediation.nativeAds.MaxNativeAdLoader):
 * loads a native ad from the world (assets "title", "body", "advertiser", "cta" of the fill) or
 * through the custom network's adapter, renders it into the app's view or a template, and calls
 * onNativeAdLoaded; no fill gives onNativeAdLoadFailed with 204. Revenue is paid once the rendered
 * view is on screen; a tap on it is a click.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxNativeAdAdapter;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.sdk.MaxWorld;

import org.json.JSONObject;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private final MaxWorld.Custom custom;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private JSONObject fill;
    private MaxNativeAdView view;
    private MaxAd ad;

    private final MaxNativeAdAdapterListener relay = new MaxNativeAdAdapterListener() {
        @Override
        public void onNativeAdLoaded(MaxNativeAd nativeAd, Bundle extraInfo) {
            render(nativeAd);
        }

        @Override
        public void onNativeAdLoadFailed(MaxAdapterError error) {
            failed(error);
        }

        @Override
        public void onNativeAdDisplayed(Bundle extraInfo) {
            // MAX counts the impression itself when the view is shown (see render).
        }

        @Override
        public void onNativeAdClicked() {
            clicked(ad);
        }
    };

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
        custom = new MaxWorld.Custom(context);
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(MaxNativeAdView adView) {
        JSONObject found = MaxWorld.load(MaxAdFormat.NATIVE, adUnitId);
        if (found == null) {
            MaxWorld.post(() -> failed(MaxWorld.noFill()));
            return;
        }
        fill = found;
        view = adView;
        if (MaxWorld.isCustom(found)) {
            custom.use(found, adapter -> ((MaxNativeAdAdapter) adapter).loadNativeAd(MaxWorld.params(found),
                    custom.activity(), relay), this::failed);
            return;
        }
        MaxNativeAd nativeAd = new MaxNativeAd.Builder()
                .setTitle(found.optString("title"))
                .setBody(found.optString("body"))
                .setAdvertiser(found.optString("advertiser"))
                .setCallToAction(found.optString("cta"))
                .setAdFormat(MaxAdFormat.NATIVE)
                .build();
        MaxWorld.post(() -> render(nativeAd));
    }

    /**
     * This stub only records the call. The SDK releases the native ad's resources, but here
     * nothing is torn down and custom.destroy() is not called.
     */
    public void destroy(MaxAd nativeAd) {
        if (nativeAd != null) {
            MaxWorld.record("destroy " + MaxAdFormat.NATIVE + " " + nativeAd.getAdUnitId());
        }
    }

    private void render(MaxNativeAd nativeAd) {
        MaxNativeAdView target = view != null ? view : new MaxNativeAdView(context);
        MaxAd loaded = MaxWorld.ad(adUnitId, MaxAdFormat.NATIVE, fill);
        ad = loaded;
        target.render(nativeAd, () -> clicked(loaded));
        if (listener != null) listener.onNativeAdLoaded(target, loaded);
        target.whenShown(() -> MaxWorld.paid(revenueListener, loaded));
    }

    private void failed(MaxError error) {
        if (listener != null) listener.onNativeAdLoadFailed(adUnitId, error);
    }

    private void clicked(MaxAd clickedAd) {
        if (clickedAd == null) {
            return;
        }
        MaxWorld.record("click " + MaxAdFormat.NATIVE + " " + adUnitId);
        if (listener != null) listener.onNativeAdClicked(clickedAd);
    }
}
