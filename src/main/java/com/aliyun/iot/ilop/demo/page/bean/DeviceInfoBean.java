/*
 * Mutable holder for one bound device's fields, read by the pages through its getters. Each getter
 * and setter reads or writes exactly one field, with no checks or conversion.
 */
package com.aliyun.iot.ilop.demo.page.bean;

/**
 * One device bound to the account, as /uc/listBindingByAccount lists it; powerState is not sent
 * by the server and is filled in from the device's properties.
 */
public class DeviceInfoBean {
    private String iotId;
    private String productKey;
    private String deviceName;
    private String nickName;
    private String productName;
    private String categoryImage;
    private String thingType;
    /**
     * Int fields default to 0, so an unset status reads as 0 rather than as missing.
     */
    private int status;
    /**
     * powerState starts at 0 and keeps that value until setPowerState is called.
     */
    private int powerState;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public String getThingType() {
        return thingType;
    }

    public void setThingType(String thingType) {
        this.thingType = thingType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPowerState() {
        return powerState;
    }

    public void setPowerState(int powerState) {
        this.powerState = powerState;
    }
}
