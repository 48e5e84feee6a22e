/* Stand-in for the AppLovin MAX SDK 11.5.3 (com.applovin.mediation.MaxAdViewAdListener): banner events. */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
