/*
 * Wraps an IDeviceDiscoveryListener and forwards onDeviceFound, so callers can pass a null
 * listener or list.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.alink.business.devicecenter.api.discovery.IDeviceDiscoveryListener;

import java.util.List;

/**
 * Hands the discovery results on to a listener, leaving out empty results.
 */
public class DiscoveryListenerAdapter implements IDeviceDiscoveryListener {
    private final IDeviceDiscoveryListener listener;

    public DiscoveryListenerAdapter(IDeviceDiscoveryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDeviceFound(DiscoveryType type, List<DeviceInfo> devices) {
        // A null listener, a null list or an empty list is dropped silently; anything else passes
        // through with its type unchanged.
        if (listener != null && devices != null && !devices.isEmpty()) {
            listener.onDeviceFound(type, devices);
        }
    }
}
