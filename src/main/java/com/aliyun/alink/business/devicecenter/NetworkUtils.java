/*
 * Two quick checks of the phone's connectivity.
 */
package com.aliyun.alink.business.devicecenter;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.aliyun.alink.business.devicecenter.utils.WifiManagerUtil;

public class NetworkUtils {
    public static boolean hasSimCard(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only a ready SIM counts; absent, locked or unknown states give false, as does a missing
        // telephony service.
        return telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isWifiConnected(Context context) {
        // Wi-Fi counts as connected whenever a current SSID is known.
        return new WifiManagerUtil(context).getCurrentSsid() != null;
    }
}
