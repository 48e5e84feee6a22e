/*
 * Forwards each banner event from the ad SDK to the banner callback held by TKGCallbackManager,
 * and skips the event when no callback is set.
 */
package com.norvira.tkg.adlisenter;

import com.game.x6.sdk.bx.IAdListener;
import com.norvira.tkg.TKGCallbackManager;
import com.norvira.tkg.idal.ITKGAdCallback;

/** Hands the banner's events to the game's banner callback, when one is set. */
public class BannerAdLisener implements IAdListener {

    /**
     * Looked up on every event rather than stored, so a banner callback set or replaced after this
     * listener is made is still reached.
     */
    private ITKGAdCallback callback() {
        return TKGCallbackManager.Companion.getInstance().getMBannerAdCallback();
    }

    @Override
    public void onLoaded() {
        if (callback() != null) {
            callback().onLoaded();
        }
    }

    @Override
    public void onShow() {
        if (callback() != null) {
            callback().onShow();
        }
    }

    @Override
    public void onClicked() {
        if (callback() != null) {
            callback().onClicked();
        }
    }

    @Override
    public void onClosed() {
        if (callback() != null) {
            callback().onClosed();
        }
    }

    @Override
    public void onSkip() {
        if (callback() != null) {
            callback().onSkip();
        }
    }

    /**
     * The banner SDK has one failure event, and it is passed on as a load failure, so onShowFail
     * is never called from here.
     */
    @Override
    public void onFailed(int code, String msg) {
        if (callback() != null) {
            callback().onLoadFail(code, msg);
        }
    }
}
