/*
 * Groups the hotspot callback interfaces. IWiFiAPEnableListener adds an onFail that carries a
 * DCErrorCode, and AddDeviceBiz routes its no-argument onFail into that one.
 */
package com.aliyun.alink.business.devicecenter.api.hotspot;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

import java.util.List;

/**
 * Listener types of the phone-hotspot (phone AP) provisioning.
 */
public class HotspotHelper {
    public interface ISetupWifiAPListener {
        void onEnable();

        void onFail();
    }

    public interface IWiFiAPEnableListener extends ISetupWifiAPListener {
        void onFail(DCErrorCode error);
    }

    public interface IPAPDiscoveryListener {
        void onFound(LocalDevice device);
    }

    /**
     * Gets either the scanned list or a timeout.
     */
    public interface IGetWiFiListListener {
        void onResult(List<WiFiModel> list);

        void onTimeOut();
    }
}
