/* Stand-in for the TopOn SDK (com.anythink.nativead.api.ATNativeEventExListener): events of a native ad rendered into an ATNativeAdView. */
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeEventExListener {
    void onDeeplinkCallback(ATNativeAdView view, ATAdInfo adInfo, boolean isSuccess);

    void onAdImpressed(ATNativeAdView view, ATAdInfo adInfo);

    void onAdClicked(ATNativeAdView view, ATAdInfo adInfo);

    void onAdVideoStart(ATNativeAdView view);

    void onAdVideoEnd(ATNativeAdView view);

    void onAdVideoProgress(ATNativeAdView view, int progress);
}
