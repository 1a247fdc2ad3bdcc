package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

/**
 * What a provisioning strategy reports to its caller.
 */
public interface ConfigCallback {
    /**
     * Progress during a run; BaseConfigStrategy gives each callback at most one onResult.
     */
    void onStatus(ProvisionStatus status);

    /** deviceInfo is null on failure, with the error that ended the run. */
    void onResult(boolean success, DeviceInfo deviceInfo, DCErrorCode error);
}
