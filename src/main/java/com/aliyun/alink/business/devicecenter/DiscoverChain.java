package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.discovery.IDeviceDiscoveryListener;

/**
 * One link of device discovery (BLE, LAN, ...); start/stop are the chain's names for the same.
 */
public interface DiscoverChain {
    void startDiscover(IDeviceDiscoveryListener listener);

    void stopDiscover();

    default void start(DiscoveryListenerAdapter listener) {
        startDiscover(listener);
    }

    default void stop() {
        stopDiscover();
    }
}
