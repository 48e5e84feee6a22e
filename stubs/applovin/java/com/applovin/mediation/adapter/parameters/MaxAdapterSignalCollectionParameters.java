/* Stand-in for the AppLovin MAX SDK 11.5.3 (com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters); no member is called here. */
package com.applovin.mediation.adapter.parameters;

public interface MaxAdapterSignalCollectionParameters {
}
