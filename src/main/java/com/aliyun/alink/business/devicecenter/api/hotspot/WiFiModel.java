/*
 * Holds one Wi-Fi network's names and BSSID; toString leaves out xssid.
 */
package com.aliyun.alink.business.devicecenter.api.hotspot;

public class WiFiModel {
    public String ssid;
    public String xssid;
    public String bssid;

    @Override
    public String toString() {
        return "WiFiModel{ssid=" + ssid + ", bssid=" + bssid + "}";
    }
}
