/*
 * Which token a device reports: app token or cloud token.
 */
package com.aliyun.alink.business.devicecenter.config.model;

public enum DeviceReportTokenType {
    APP_TOKEN, CLOUD_TOKEN
}
