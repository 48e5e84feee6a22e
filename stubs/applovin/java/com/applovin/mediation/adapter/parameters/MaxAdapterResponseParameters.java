/* Stand-in for the AppLovin MAX SDK 11.5.3 (com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters). */
package com.applovin.mediation.adapter.parameters;

public interface MaxAdapterResponseParameters {
    String getThirdPartyAdPlacementId();
}
