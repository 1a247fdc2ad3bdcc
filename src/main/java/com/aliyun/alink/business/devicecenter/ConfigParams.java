package com.aliyun.alink.business.devicecenter;

/**
 * The device to provision (productKey, deviceName), the home Wi-Fi it is to join, the token the
 * app hands it, and for router-AP / zero-config the registered device that lets the enrollee in.
 */
public class ConfigParams extends ConfigStrategyParams2 {
    public String productKey;
    public String deviceName;
    public String ssid;
    public String password;
    /**
     * Sent with a CHECK_APP_TOKEN check and recorded as the device's token for APP_TOKEN reports.
     */
    public String bindToken;
    public String regProductKey;
    public String regDeviceName;
    public String enrolleeProductKey;
    public String enrolleeDeviceName;

    @Override
    public String toString() {
        // Leaves out password and bindToken, so the string can go to the log.
        return "ConfigParams{productKey=" + productKey + ", deviceName=" + deviceName + ", ssid=" + ssid
                + ", regProductKey=" + regProductKey + ", regDeviceName=" + regDeviceName
                + ", enrolleeProductKey=" + enrolleeProductKey + ", enrolleeDeviceName=" + enrolleeDeviceName
                + ", timeout=" + timeout + "}";
    }
}
