/*
 * Runs one set of discovery chains at a time and looks up a device's token. startDiscovery stops
 * and clears any earlier chains. It then adds a BreezeDiscoverer when any BLE-related type is
 * requested and a LocalDiscoverChain for LOCAL_ONLINE_DEVICE, and starts each chain with a
 * callback that filters by the requested types. Both discovery methods synchronize on the
 * instance, so two callers never change the chains list at once. getDeviceToken first uses the
 * token recorded by BaseConfigStrategy and asks the cloud only when that returns null.
 */
package com.aliyun.alink.business.devicecenter.api.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.business.devicecenter.AppContextHolder;
import com.aliyun.alink.business.devicecenter.BaseConfigStrategy;
import com.aliyun.alink.business.devicecenter.BreezeDiscoverer;
import com.aliyun.alink.business.devicecenter.DiscoverChain;
import com.aliyun.alink.business.devicecenter.IoTApiClient;
import com.aliyun.alink.business.devicecenter.LocalDiscoverChain;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Finds devices near the phone through the discovery chain (BLE via BreezeDiscoverer, the LAN via
 * LocalDiscoverChain) and gives the token of a provisioned device for its bind.
 */
public class LocalDeviceMgr {
    private static final LocalDeviceMgr INSTANCE = new LocalDeviceMgr();
    /**
     * Holds the chains of the current discovery; stopDiscovery empties it.
     */
    private final List<DiscoverChain> chains = new ArrayList<>();

    public static LocalDeviceMgr getInstance() {
        return INSTANCE;
    }

    public synchronized void startDiscovery(Context context, EnumSet<DiscoveryType> types, IDeviceDiscoveryListener listener) {
        // The previous chains are stopped first, so a second call replaces a running discovery
        // rather than adding to it.
        stopDiscovery();
        AppContextHolder.getInstance().init(context);
        // One BreezeDiscoverer serves all three BLE-related types. For example, asking only for
        // COMBO_SUBTYPE_0X04_DEVICE still starts it, and the filter below drops the other types it
        // reports.
        if (types.contains(DiscoveryType.BLE_ENROLLEE_DEVICE) || types.contains(DiscoveryType.COMBO_SUBTYPE_0X03_DEVICE)
                || types.contains(DiscoveryType.COMBO_SUBTYPE_0X04_DEVICE)) {
            chains.add(new BreezeDiscoverer(context.getApplicationContext()));
        }
        if (types.contains(DiscoveryType.LOCAL_ONLINE_DEVICE)) {
            chains.add(new LocalDiscoverChain(true));
        }
        // With an empty types set no chain is added, and the listener is never called.
        for (DiscoverChain chain : chains) {
            chain.startDiscover((type, devices) -> {
                // A chain may report types the caller did not ask for, and those are dropped. The
                // listener is called directly from the chain's callback, with no hop to the main
                // thread.
                if (types.contains(type)) {
                    listener.onDeviceFound(type, devices);
                }
            });
        }
    }

    public synchronized void stopDiscovery() {
        for (DiscoverChain chain : chains) {
            chain.stopDiscover();
        }
        chains.clear();
    }

    /**
     * The token of the device: the one recorded when this phone provisioned it, else the one the
     * device reported to the cloud.
     */
    public void getDeviceToken(Context context, GetTokenParams params, IOnTokenGetListerner listener) {
        Handler main = new Handler(Looper.getMainLooper());
        // A token recorded during this phone's provisioning wins and is returned without any
        // network call.
        String token = BaseConfigStrategy.reportedToken(params.productKey, params.deviceName);
        if (token != null) {
            main.post(() -> listener.onSuccess(result(params, token)));
            return;
        }
        IoTApiClient.getInstance().checkToken(params.productKey, params.deviceName, null, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                // On a network failure the error is 101615 with the exception's text as the
                // message; the subcode stays 0.
                main.post(() -> listener.onFail(new DCErrorCode("GetTokenError", 101615).setMsg(String.valueOf(e))));
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                Object data = response.getData();
                // Any code other than 200, or data that is not a JSON object, fails with 101615
                // and the response code as the subcode; for example, 401 gives subcode 401.
                if (response.getCode() != 200 || !(data instanceof JSONObject)) {
                    main.post(() -> listener.onFail(new DCErrorCode("GetTokenError", 101615).setSubcode(response.getCode())
                            .setMsg(response.getLocalizedMsg())));
                    return;
                }
                // optString returns an empty string when there is no token key, so success can
                // carry an empty token.
                String cloudToken = ((JSONObject) data).optString("token");
                main.post(() -> listener.onSuccess(result(params, cloudToken)));
            }
        });
    }

    /**
     * Builds the result by echoing the requested productKey and deviceName next to the token.
     */
    private static GetTokenResult result(GetTokenParams params, String token) {
        GetTokenResult result = new GetTokenResult();
        result.token = token;
        result.productKey = params.productKey;
        result.deviceName = params.deviceName;
        return result;
    }
}
