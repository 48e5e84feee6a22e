/* Stand-in for the AppLovin MAX SDK 11.5.3 (com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener). */
package com.applovin.mediation.adapter.listeners;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapterError;

public interface MaxRewardedAdapterListener {
    void onRewardedAdLoaded();

    void onRewardedAdLoadFailed(MaxAdapterError error);

    void onRewardedAdDisplayed();

    void onRewardedAdDisplayFailed(MaxAdapterError error);

    void onRewardedAdClicked();

    void onRewardedAdHidden();

    void onUserRewarded(MaxReward reward);
}
