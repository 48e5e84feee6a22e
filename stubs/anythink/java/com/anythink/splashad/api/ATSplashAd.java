/*
 * Stand-in for the TopOn SDK (com.anythink.splashad.api.ATSplashAd): splash ads filled from the
 * world (see TopOnWorld; the cache is per placement, so any ATSplashAd of a placement sees an ad
 * another one loaded). show puts the creative into the container (sized by the local extras
 * key_width / key_height), calls onAdShow, and after the countdown removes it and calls onAdDismiss;
 * a tap on it is a click. onDestory drops the listener and the pending countdown.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.TopOnWorld;

import java.util.Map;

public class ATSplashAd {
    private static final String FORMAT = "Splash";
    private static final long COUNTDOWN_MS = 5000;
    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ATSplashAdListener listener;
    private Map<String, Object> localExtra;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout,
                      String defaultAdSourceConfig) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public boolean isAdReady() {
        return TopOnWorld.isReady(placementId);
    }

    public void loadAd() {
        TopOnWorld.load(placementId, FORMAT, () -> {
            if (listener != null) listener.onAdLoaded(false);
        }, error -> {
            if (listener != null) listener.onNoAdError(error);
        });
    }

    public void show(Activity activity, ViewGroup container) {
        ATAdInfo info = TopOnWorld.show(placementId, FORMAT);
        if (info == null) {
            return;
        }
        View creative = TopOnWorld.creative(activity, info);
        creative.setOnClickListener(v -> {
            TopOnWorld.record("click " + FORMAT + " " + placementId);
            if (listener != null) listener.onAdClick(info);
        });
        container.addView(creative, new ViewGroup.LayoutParams(size("key_width"), size("key_height")));
        handler.post(() -> {
            if (listener != null) listener.onAdShow(info);
        });
        handler.postDelayed(() -> {
            container.removeView(creative);
            if (listener != null) listener.onAdDismiss(info, new ATSplashAdExtraInfo());
        }, COUNTDOWN_MS);
    }

    public void onDestory() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private int size(String key) {
        Object value = localExtra == null ? null : localExtra.get(key);
        return value instanceof Integer ? (Integer) value : ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
