/*
 * Wraps the app's IoT API client: send pairs each request with an ApiRequestHandle and forwards
 * the answer only while that handle is not cancelled. checkToken builds one request on top of
 * send, and the remaining methods render requests and responses as JSON text for logs.
 */
package com.aliyun.alink.business.devicecenter;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The device center's cloud client: requests go through the app's IoT API client and can be
 * cancelled through the returned handle.
 */
public class IoTApiClient {
    private static final IoTApiClient INSTANCE = new IoTApiClient();

    public static IoTApiClient getInstance() {
        return INSTANCE;
    }

    public ApiRequestHandle send(IoTRequest request, final IoTCallback callback) {
        final ApiRequestHandle handle = new ApiRequestHandle();
        // Gets the client from the factory on each send; cancelling the handle only stops
        // delivery, and the request itself still completes.
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                // Checked when the answer arrives, so a cancel made at any point before then drops
                // it.
                if (!handle.isCancelled()) {
                    callback.onFailure(request, e);
                }
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                if (!handle.isCancelled()) {
                    callback.onResponse(request, response);
                }
            }
        });
        return handle;
    }

    /**
     * Asks the cloud whether the device reported a token (the given one, when not null); a 200
     * answer carries it as data.token.
     */
    public ApiRequestHandle checkToken(String productKey, String deviceName, String token, IoTCallback callback) {
        // Built and sent through send, so the returned handle cancels delivery like that of any
        // other request.
        return send(new IoTRequestBuilder().setPath("/awss/token/check").setApiVersion("1.0.0").setAuthType("iotAuth")
                .addParam("productKey", productKey).addParam("deviceName", deviceName).addParam("token", token).build(), callback);
    }

    public String getAlinkId(IoTResponse response) {
        return response == null ? null : response.getId();
    }

    public String requestToString(IoTRequest request) {
        if (request == null) {
            return null;
        }
        // A LinkedHashMap keeps path, apiVersion and params in that order in the JSON text.
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("path", request.getPath());
        json.put("apiVersion", request.getApiVersion());
        json.put("params", request.getParams());
        return JSON.toJSONString(json);
    }

    public String responseToString(IoTResponse response) {
        if (response == null) {
            return null;
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("code", response.getCode());
        json.put("localizedMsg", response.getLocalizedMsg());
        // data is turned into its string form first, so the JSON holds it as a quoted string
        // rather than a nested object.
        json.put("data", String.valueOf(response.getData()));
        return JSON.toJSONString(json);
    }
}
