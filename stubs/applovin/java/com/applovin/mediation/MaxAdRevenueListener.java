/* Stand-in for the AppLovin MAX SDK 11.5.3 (com.applovin.mediation.MaxAdRevenueListener): paid impressions. */
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
