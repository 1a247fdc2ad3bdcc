package com.aliyun.alink.business.devicecenter.api.add;

import android.text.TextUtils;

/**
 * A device as found or provisioned. linkType says how AddDeviceBiz provisions it; the router-AP
 * and zero-config links also name the registered device (regProductKey, regDeviceName) that lets
 * it in.
 */
public class DeviceInfo {
    public static final String LINK_PHONE_AP = "PhoneAP";
    public static final String LINK_ROUTER_AP = "RouterAP";
    public static final String LINK_ZERO_CONFIG = "ZeroConfig";

    public String productKey;
    public String deviceName;
    public String mac;
    public String productId;
    public String id;
    public String devType;
    /**
     * Defaults to the phone hotspot link, which AddDeviceBiz also uses for any linkType it does
     * not know.
     */
    public String linkType = LINK_PHONE_AP;
    public String regProductKey;
    public String regDeviceName;

    /**
     * Needs both productKey and deviceName; an empty string counts as missing.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(productKey) && !TextUtils.isEmpty(deviceName);
    }

    @Override
    public String toString() {
        // id, regProductKey and regDeviceName are left out of the log text.
        return "DeviceInfo{productKey=" + productKey + ", deviceName=" + deviceName + ", mac=" + mac
                + ", productId=" + productId + ", devType=" + devType + ", linkType=" + linkType + "}";
    }
}
