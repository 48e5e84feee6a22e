/*
 * Stand-in for the Adjust SDK's OnDeviceIdsRead (com.adjust.sdk, 4.32.0).
 */
package com.adjust.sdk;

public interface OnDeviceIdsRead {
    void onGoogleAdIdRead(String googleAdId);
}
