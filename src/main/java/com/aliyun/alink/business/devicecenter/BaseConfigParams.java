package com.aliyun.alink.business.devicecenter;

/**
 * Parameters of one provisioning run; timeout in seconds.
 */
public class BaseConfigParams {
    /**
     * In seconds; zero or less makes startProvisionTimer use 60.
     */
    public int timeout = 60;
}
