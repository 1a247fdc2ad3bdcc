/*
 * Identifies the device whose token LocalDeviceMgr.getDeviceToken looks up.
 */
package com.aliyun.alink.business.devicecenter.api.discovery;

public class GetTokenParams {
    public String productKey;
    public String deviceName;
}
