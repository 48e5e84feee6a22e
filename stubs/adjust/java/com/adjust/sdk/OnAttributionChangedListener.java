/*
 * Stand-in for the Adjust SDK's OnAttributionChangedListener (com.adjust.sdk, 4.32.0).
 */
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
