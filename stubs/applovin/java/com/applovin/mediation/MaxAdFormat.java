/* Stand-in for the AppLovin MAX SDK 11.5.3 (com.applovin.mediation.MaxAdFormat): the ad formats. */
package com.applovin.mediation;

/**
 * Four formats only; MAX also has others, such as MREC and APP_OPEN.
 */
public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("Banner");
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("Interstitial");
    public static final MaxAdFormat REWARDED = new MaxAdFormat("Rewarded");
    public static final MaxAdFormat NATIVE = new MaxAdFormat("Native");

    private final String displayName;

    private MaxAdFormat(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
