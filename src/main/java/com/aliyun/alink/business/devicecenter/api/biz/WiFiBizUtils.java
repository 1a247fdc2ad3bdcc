/*
 * Static helper that logs a request to join a device's access point, then hands every argument
 * unchanged to WifiConnector.connect.
 */
package com.aliyun.alink.business.devicecenter.api.biz;

import android.content.Context;

import com.aliyun.alink.business.devicecenter.DCLog;
import com.aliyun.alink.business.devicecenter.WifiConnector;

public class WiFiBizUtils {
    public static final String TAG = "WiFiBizUtils";

    public static void connectDeviceAp(Context context,String ssid,String psd,String bssid,String capabilities,int networkId){
        // The password psd is left out of this debug message, while the other arguments are
        // logged, with networkId labelled lastNetworkId.
        DCLog.debug(TAG,"connectDeviceAp() called with: context = [" + context + "], ssid = [" + ssid + "], bssid = [" + bssid + "], capabilities = [" + capabilities + "], lastNetworkId = [" + networkId + "]");
        WifiConnector.connect(context,
                ssid,
                psd,
                bssid,
                capabilities, networkId);
    }
}
