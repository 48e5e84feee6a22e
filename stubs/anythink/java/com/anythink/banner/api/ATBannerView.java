/*
 * Stand-in for the TopOn SDK (com.anythink.banner.api.ATBannerView): a banner view filled from the
 * world (see TopOnWorld). The creative goes into this view, onBannerLoaded follows, and onBannerShow
 * once the view is on screen; a tap on the creative is a click.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.TopOnWorld;

public class ATBannerView extends FrameLayout {
    private static final String FORMAT = "Banner";
    private String placementId;
    private ATBannerListener listener;
    private ATAdInfo info;
    private boolean showOnAttach;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        TopOnWorld.load(placementId, FORMAT, () -> {
            info = TopOnWorld.info(placementId, FORMAT, TopOnWorld.take(placementId));
            ATAdInfo clicked = info;
            View creative = TopOnWorld.creative(getContext(), info);
            creative.setOnClickListener(v -> {
                TopOnWorld.record("click " + FORMAT + " " + placementId);
                listener.onBannerClicked(clicked);
            });
            removeAllViews();
            addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener.onBannerLoaded();
            if (isAttachedToWindow()) {
                shown();
            } else {
                showOnAttach = true;
            }
        }, error -> listener.onBannerFailed(error));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (showOnAttach) {
            shown();
        }
    }

    private void shown() {
        showOnAttach = false;
        TopOnWorld.shown(info);
        listener.onBannerShow(info);
    }
}
