/*
 * Enumerates device categories, each carrying an integer code returned as a number or as a decimal
 * string.
 */
package com.aliyun.alink.business.devicecenter.base;

public enum DeviceType {
    // 设备类型 0:WIFI设备 1:WLAN设备 2:ROUTE设备 -1:未定义
    DEV_WIFI(0), DEV_WLAN(1), DEV_ROUTER(2), DEV_UNDEFINE(-1);

    public int type = -1;


    DeviceType(int t) {
        this.type = t;
    }

    public int value() {
        return type;
    }

    /**
     * For example, DEV_UNDEFINE gives "-1".
     */
    public String valueString() {
        return String.valueOf(type);
    }
}
