package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.discovery.IDeviceDiscoveryListener;

/**
 * One link of device discovery (BLE, LAN, ...).
 */
public interface DiscoverChain {
    /**
     * LocalDiscoverChain restarts on a repeated call instead of adding a second schedule.
     */
    void startDiscover(IDeviceDiscoveryListener listener);

    void stopDiscover();
}
