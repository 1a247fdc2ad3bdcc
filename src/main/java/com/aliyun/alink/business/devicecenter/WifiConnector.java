package com.aliyun.alink.business.devicecenter;

import android.content.Context;

import com.aliyun.alink.business.devicecenter.utils.WifiManagerUtil;

public class WifiConnector {
    /** Joins the given network; returns false when it could not be joined. */
    public static boolean connect(Context context, String ssid, String psd, String bssid, String capabilities, int networkId) {
        DCLog.debug("WifiConnector", "connect ssid=" + ssid + ", bssid=" + bssid + ", capabilities=" + capabilities + ", networkId=" + networkId);
        // Only ssid and psd reach the join; bssid, capabilities and networkId are only logged.
        return new WifiManagerUtil(context).connectWifi(ssid, psd);
    }
}
