package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.utils.WifiManagerUtil;

public class LocalGateway {
    private static final LocalGateway INSTANCE = new LocalGateway();

    public static LocalGateway getInstance() {
        return INSTANCE;
    }

    /** The gateway of the network the phone is on; null when it is on none. */
    public String getAddress() {
        return new WifiManagerUtil(AppContextHolder.getInstance().getContext()).getGatewayAddress();
    }

    /** The broadcast address of the gateway's /24 network. */
    public String getBroadcastAddress() {
        String gateway = getAddress();
        return gateway == null ? null : gateway.substring(0, gateway.lastIndexOf('.')) + ".255";
    }
}
