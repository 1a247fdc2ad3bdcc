/*
 * Passes Wi-Fi list replies from the device to WifiListRetryTask, which looks for the entry
 * matching the phone's saved BSSID. A timeout is only logged; the retry schedule decides when to
 * stop asking.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.hotspot.HotspotHelper;
import com.aliyun.alink.business.devicecenter.api.hotspot.WiFiModel;

import java.util.List;

public class WifiListResultListener implements HotspotHelper.IGetWiFiListListener{
    public final WifiListRetryTask retryTask;

    public WifiListResultListener(WifiListRetryTask task) {
        this.retryTask = task;
    }

    @Override
    public void onResult(List<WiFiModel> wiFiModels) {
        DCLog.info(PhoneApConfigStrategy.tag, "onResult list=" + wiFiModels);
        WifiListRetryTask.handleWifiList(retryTask,wiFiModels);
    }

    @Override
    public void onTimeOut() {
        DCLog.error(PhoneApConfigStrategy.tag,"switchAP-getWiFiList-onTimeOut");
    }
}
