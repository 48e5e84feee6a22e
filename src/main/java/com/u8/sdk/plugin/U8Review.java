/*
 * Forwards review requests through one shared instance to the review plug-in set with
 * setReviewPlugin. Until a plug-in is set, showReview does nothing and the listener is never
 * called.
 */
package com.u8.sdk.plugin;

import com.u8.sdk.IReview;

/** Hands showReview to the review plug-in (IReview) that U8SDK created. */
public class U8Review {
    private static final U8Review instance = new U8Review();

    private IReview reviewPlugin;

    public static U8Review getInstance() {
        return instance;
    }

    public void setReviewPlugin(IReview reviewPlugin) {
        this.reviewPlugin = reviewPlugin;
    }

    public void showReview(IReview.OnCompleteListener listener) {
        if (reviewPlugin != null) {
            reviewPlugin.showReview(listener);
        }
    }
}
