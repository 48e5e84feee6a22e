/* Stand-in for the AppLovin MAX SDK 11.5.3 (com.applovin.mediation.MaxAd): a loaded ad as the app sees it. */
package com.applovin.mediation;

public interface MaxAd {
    MaxAdFormat getFormat();

    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    String getPlacement();

    double getRevenue();

    String getRevenuePrecision();
}
