/*
 * Carries the target device's iotId through its getter and setter.
 */
package com.aliyun.iot.ilop.demo.page.bean;

/**
 * A property write for one device.
 */
public class RequestPropertiesBean {
    private String iotId;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public static class Items {
        public static class HSVColor {
        }
    }
}
