/* Stand-in for the TopOn SDK (com.anythink.core.api.DeviceInfoCallback): the device information of test mode. */
package com.anythink.core.api;

public interface DeviceInfoCallback {
    void deviceInfo(String deviceInfo);
}
