/*
 * Polls the LAN for devices: startDiscover runs queryOnce at once and then every 3 seconds, and
 * stopDiscover cancels it; BaseConfigStrategy also calls queryOnce once per backup-check round.
 * Each query sends an awss.device.info.get request to the broadcast address and turns each parsed
 * answer into a one-device list for the listener.
 */
package com.aliyun.alink.business.devicecenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.alink.business.devicecenter.api.discovery.IDeviceDiscoveryListener;
import com.aliyun.alink.business.devicecenter.api.hotspot.LocalDevice;
import com.aliyun.alink.business.devicecenter.channel.coap.request.CoapRequestPayload;
import com.aliyun.alink.business.devicecenter.channel.coap.response.CoapResponsePayload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * The LAN link of discovery: asks the devices on the phone's network for their info over CoAP
 * (broadcast, every 3 seconds) and reports each that answers as LOCAL_ONLINE_DEVICE.
 */
public class LocalDiscoverChain implements DiscoverChain {
    /**
     * When true, answers without a deviceName are not reported.
     */
    private final boolean onlineOnly;
    private Future<?> task;

    public LocalDiscoverChain(boolean onlineOnly) {
        this.onlineOnly = onlineOnly;
    }

    @Override
    public synchronized void startDiscover(final IDeviceDiscoveryListener listener) {
        // Cancels a running poll first, so repeated starts leave a single task.
        stopDiscover();
        task = ExecutorHelper.scheduleAtFixedRate(() -> queryOnce(onlineOnly, listener), 0L, 3L, TimeUnit.SECONDS);
    }

    /** Asks the devices on the phone's LAN for their info once; each answer is reported. */
    static void queryOnce(boolean onlineOnly, IDeviceDiscoveryListener listener) {
        String broadcast = LocalGateway.getInstance().getBroadcastAddress();
        // With no gateway address nothing is sent this round; the periodic task tries again 3
        // seconds later.
        if (broadcast == null) {
            return;
        }
        String payload = new CoapRequestPayload().new Builder().version("1.0").params(new HashMap())
                .method("awss.device.info.get").build().toString();
        CoapClient.getInstance().sendRequest(payload, broadcast + ":5683/sys/awss/device/info/get", (context, id, response) -> {
            if (response == null || TextUtils.isEmpty(response.getPayloadString())) {
                return;
            }
            // The TypeReference lets fastjson build the generic CoapResponsePayload<LocalDevice>;
            // a result with no data is skipped on the next line.
            CoapResponsePayload<LocalDevice> answer = JSON.parseObject(response.getPayloadString(),
                    new TypeReference<CoapResponsePayload<LocalDevice>>() {
                    }.getType());
            if (answer == null || answer.data == null || (onlineOnly && TextUtils.isEmpty(answer.data.deviceName))) {
                return;
            }
            DeviceInfo info = new DeviceInfo();
            info.productKey = answer.data.productKey;
            info.deviceName = answer.data.deviceName;
            info.mac = answer.data.mac;
            // A mutable ArrayList holding only this device.
            List<DeviceInfo> list = new ArrayList<>(Collections.singletonList(info));
            listener.onDeviceFound(DiscoveryType.LOCAL_ONLINE_DEVICE, list);
        });
    }

    @Override
    public synchronized void stopDiscover() {
        if (task != null) {
            // cancel(true) also interrupts a query in progress.
            task.cancel(true);
            task = null;
        }
    }
}
