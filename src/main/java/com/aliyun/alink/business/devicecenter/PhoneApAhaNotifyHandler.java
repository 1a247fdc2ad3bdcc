/*
 * Handles device-info notify requests that reach the phone over CoAP during phone-AP provisioning.
 * parseRequest decodes the JSON body into a CoapRequestPayload whose params is a LocalDevice.
 * onRecRequest calls the base handler, then checks the decoded payload's method. For the notify
 * method it hands the device to PhoneApConfigStrategy on the UI thread, tells the listener about
 * it when addDevice returns false, and then calls handleRequest.
 */
package com.aliyun.alink.business.devicecenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.aliyun.alink.business.devicecenter.api.hotspot.HotspotHelper;
import com.aliyun.alink.business.devicecenter.api.hotspot.LocalDevice;
import com.aliyun.alink.business.devicecenter.channel.coap.request.CoapRequestPayload;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPContext;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPRequest;
import com.aliyun.alink.linksdk.tools.ThreadTools;

public class PhoneApAhaNotifyHandler extends
        CoapRequestHandler<HotspotHelper.IPAPDiscoveryListener, LocalDevice> {
    public PhoneApAhaNotifyHandler(HotspotHelper.IPAPDiscoveryListener listener) {
        super(listener);
    }

    @Override
    public void onRecRequest(AlcsCoAPContext context, final AlcsCoAPRequest request) {
        DCLog.debug("PhoneApAhaNotifyHandler", "onRecRequest");
        super.onRecRequest(context, request);

        // Nothing is done for a request with no decoded payload, and handleRequest is not called
        // for it.
        if (payload == null) {
            return;
        }
        // Only the awss.device.info.notify method is acted on; any other method gets no
        // handleRequest call here.
        if ("awss.device.info.notify".equals(payload.method)) {
            DCLog.debug("PhoneApAhaNotifyHandler", "onRecRequest COAP_METHOD_AWSS_DEVICE_INFO_NOTIFY");
            if (payload.params == null) {
                DCLog.debug("PhoneApAhaNotifyHandler", "onRecRequest COAP_METHOD_AWSS_DEVICE_INFO_NOTIFY payload.params=null.");
            } else {
                final LocalDevice device = payload.params;
                // addDevice and onFound run on the UI thread rather than on the thread that
                // delivered the request.
                ThreadTools.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The listener hears of the device only when addDevice returns false; a
                        // true result is logged as the same device and dropped.
                        if (!PhoneApConfigStrategy.getInstance().addDevice(device)) {
                            DCLog.warn("PhoneApAhaNotifyHandler", "onRecRequest COAP_METHOD_AWSS_DEVICE_INFO_NOTIFY new device.");
                            listener.onFound(device);
                        } else {
                            DCLog.debug("PhoneApAhaNotifyHandler", "onRecRequest COAP_METHOD_AWSS_DEVICE_INFO_NOTIFY same device.");
                        }
                    }
                });
            }
            // Runs right after the UI work is posted, whether or not params was present, so it
            // does not wait for addDevice.
            handleRequest(request);
        }
    }

    @Override
    public void parseRequest(AlcsCoAPRequest request) {
        super.parseRequest(request);
        // The TypeReference makes fastjson build params as a LocalDevice rather than a generic
        // JSON map.
        payload = JSON.parseObject(request.getPayloadString(), new TypeReference<CoapRequestPayload<LocalDevice>>() {
        }.getType());
    }
}
