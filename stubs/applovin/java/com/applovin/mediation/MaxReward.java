/* Stand-in for the AppLovin MAX SDK 11.5.3 (com.applovin.mediation.MaxReward): a rewarded ad's reward. */
package com.applovin.mediation;

public interface MaxReward {
    String getLabel();

    int getAmount();
}
