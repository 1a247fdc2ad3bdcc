/*
 * Carries an event's type as a single string field.
 */
package com.aliyun.alink.business.devicecenter.config.model;

public class RouterAwssEventWrapper {
    public String eventType;
}
