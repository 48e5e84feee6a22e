/* Stand-in for the TopOn SDK (com.anythink.nativead.api.ATNativeNetworkListener): native load events. */
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
