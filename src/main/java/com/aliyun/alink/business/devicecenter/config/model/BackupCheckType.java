package com.aliyun.alink.business.devicecenter.config.model;

/**
 * Ways to confirm a provisioned device besides its own announcement: the cloud has its app token
 * or its cloud token, or it answers a CoAP device-info get on the LAN.
 */
public enum BackupCheckType {
    CHECK_APP_TOKEN, CHECK_CLOUD_TOKEN, CHECK_COAP_GET
}
