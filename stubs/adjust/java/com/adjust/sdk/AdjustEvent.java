/*
 * Stand-in for the Adjust SDK's AdjustEvent (com.adjust.sdk, 4.32.0): an event token.
 */
package com.adjust.sdk;

public class AdjustEvent {
    final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
