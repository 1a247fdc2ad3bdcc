package com.aliyun.iot.ilop.demo.page.ilopmain;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Device settings requests of the home tab.
 */
public class EqSettingHelp {
    /**
     * Unbinds the device from the signed-in account (a shared device is only removed from it).
     */
    public static void requestUnbind(String iotId, IoTCallback callback) {
        // Only iotId is sent. The account comes from iotAuth.
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        // The callback is handed to the client unchanged. Any UI work in it runs on whatever
        // thread the client calls back on.
        new IoTAPIClientFactory().getClient().send(new IoTRequestBuilder()
                .setPath("/uc/unbindAccountAndDev")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(params)
                .build(), callback);
    }
}
