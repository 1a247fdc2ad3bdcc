package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;

/**
 * Told of each provisioned device the backup checks see during a run.
 */
public interface DeviceFoundListener {
    /**
     * The mac is null when the cloud token check found the device.
     */
    void onDeviceFound(DeviceInfo deviceInfo);
}
