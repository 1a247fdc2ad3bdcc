package com.aliyun.alink.business.devicecenter.api.add;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

/**
 * Progress of AddDeviceBiz; every call arrives on the main thread.
 */
public interface IAddDeviceListener {
    /**
     * false with an error only when productKey is missing; the BLE checks report through
     * onProvisionStatus instead.
     */
    void onPreCheck(boolean success, DCErrorCode error);

    void onProvisionPrepare(int prepareType);

    void onProvisioning();

    void onProvisionStatus(ProvisionStatus status);

    void onProvisionedResult(boolean success, DeviceInfo deviceInfo, DCErrorCode error);
}
