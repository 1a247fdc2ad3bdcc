/*
 * Provisions a device over the phone's own hotspot in four stages. The phone turns on a hotspot,
 * finds the device on it with multicast CoAP queries, sends it the target Wi-Fi credentials, then
 * restores its own Wi-Fi and waits for the device to appear on that network. One shared instance
 * holds all state. Most asynchronous results are funnelled through ApStateHandler on the main
 * looper, where the stored callback or listener fires once and is cleared. The expected order is
 * setupWifiAP, which stores the context and Wi-Fi helper, then startConfig → discoverAndSwitchAp →
 * startDiscovery → switchAP → switchSsid → sendSwitchApCommand; stopConfig tears everything down.
 * Helper classes in the same package reach its private methods and fields through the static
 * forwarders.
 */
package com.aliyun.alink.business.devicecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.alink.business.devicecenter.api.discovery.IDeviceDiscoveryListener;
import com.aliyun.alink.business.devicecenter.api.hotspot.HotspotHelper;
import com.aliyun.alink.business.devicecenter.api.hotspot.LocalDevice;
import com.aliyun.alink.business.devicecenter.api.hotspot.WiFiModel;
import com.aliyun.alink.business.devicecenter.api.log.PerformanceLog;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.business.devicecenter.channel.coap.request.CoapRequestPayload;
import com.aliyun.alink.business.devicecenter.channel.coap.response.CoapResponsePayload;
import com.aliyun.alink.business.devicecenter.config.model.BackupCheckType;
import com.aliyun.alink.business.devicecenter.config.model.DeviceReportTokenType;
import com.aliyun.alink.business.devicecenter.config.phoneap.WiFiModelWrapper;
import com.aliyun.alink.business.devicecenter.utils.WifiManagerUtil;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPConstant;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPContext;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPRequest;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPResponse;
import com.aliyun.alink.linksdk.alcs.coap.IAlcsCoAPReqHandler;
import com.aliyun.alink.linksdk.alcs.coap.IAlcsCoAPResHandler;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class PhoneApConfigStrategy extends BaseConfigStrategy implements ConfigStrategy{
    public static String tag = "AlinkPhoneApConfigStrat";
    public static boolean enabled = true;

    /**
     * Message codes handled by ApStateHandler. Setup results come from setupWifiAP and the
     * AP-state receiver, switch results from the cipher, ack and timeout paths, discovery from the
     * periodic query, and the retry from discoverAndSwitchAp.
     */
    static final int MSG_SETUP_ENABLE = 1;
    static final int MSG_SETUP_FAIL = 2;
    static final int MSG_DISCOVERY = 3;
    static final int MSG_SWITCHAP_SUCCESS = 5;
    static final int MSG_SWITCHAP_FAIL = 6;
    static final int MSG_RETRY_GET_AP_STATE = 7;

    // WifiManager AP states
    static final int WIFI_AP_STATE_ENABLED = 13;
    static final int WIFI_AP_STATE_FAILED = 14;

    /**
     * True from startConfig until the phone rejoins its original network or one reconnect attempt
     * is made. The connectivity receiver relies on it to try reconnecting only once.
     */
    public boolean provisioning = false;

    /**
     * Assigned only in setupWifiAP. Both receivers and any Wi-Fi helper created later use it, so
     * setup must run first.
     */
    public Context context;

    /**
     * Set by switchAP when the cipher type is 0. Once set, startConfig takes the old-flow path and
     * switch failures no longer report device info.
     */
    public boolean oldHotspotFlow = false;


    public WifiManagerUtil wifiManager;
    public SwitchApCallback callback;
    public HotspotHelper.ISetupWifiAPListener setupListener;
    public BroadcastReceiver connectReceiver;
    /**
     * Home-network discovery started by onListenConfigSuccess; each call stops and replaces the
     * previous one.
     */
    public DiscoverChain discoveryController = null;

    // discovery
    public IAlcsCoAPResHandler coapResHandler = null;
    /**
     * Synchronized list of devices seen in the current discovery run. It is null before the first
     * run and after stopDiscovery.
     */
    public List<LocalDevice> discoveredDevices = null;

    public AlcsCoAPRequest discoveryRequest = null;
    public AlcsCoAPRequest wifiListRequest = null;
    public BroadcastReceiver apReceiver;


    /**
     * Lets only the first MSG_SETUP_ENABLE or MSG_SETUP_FAIL reach setupListener; setupWifiAP and
     * stopConfig reset it for the next attempt.
     */
    public AtomicBoolean resultReported = new AtomicBoolean(false);
    public boolean configSuccess = false;
    /**
     * BSSID of the network the phone was on when the hotspot was set up. When present, switchAP
     * first polls the device's Wi-Fi list to find the device's own entry for that network.
     */
    public String configBssid = null;
    public Future wifiListTask = null;
    /**
     * CoAP message ids of the latest list and discovery requests, kept so the next send or a stop
     * can cancel them.
     */
    public long wifiListMsgId = -1;
    public long discoveryMsgId = -1;
    public HotspotHelper.IPAPDiscoveryListener discoveryListener;
    /**
     * Per-run flags. deviceFound silences new-flow discovery ticks. retryAvailable allows one
     * 5-second retry of the hotspot check. provisionOverHandled installs the completion listener
     * once. switchApAcked lets SwitchApResultListener act on the first success only.
     * sendTokenToDevice makes each switch command carry a fresh bind token.
     */
    public AtomicBoolean deviceFound = new AtomicBoolean(false);
    public AtomicBoolean retryAvailable = new AtomicBoolean(true);
    public AtomicBoolean provisionOverHandled = new AtomicBoolean(false);
    public AtomicBoolean switchApAcked = new AtomicBoolean(false);
    public AtomicBoolean sendTokenToDevice = new AtomicBoolean(true);
    /**
     * Token kind the device will report. It is set from the switch-AP ack's tokenType and passed
     * along when the found device is reported.
     */
    public DeviceReportTokenType tokenType = DeviceReportTokenType.APP_TOKEN;

    /**
     * Bound to the main looper, so every setup, switch and discovery result reaches listeners on
     * the UI thread whichever thread posted it.
     */
    class ApStateHandler extends Handler {
        public ApStateHandler() {
            super(Looper.getMainLooper());
        }

        /**
         * Delivers after 10 ms. Several callers first remove queued messages of the same code, so
         * only this result stays pending.
         */
        public void postStatus(int what,Object obj) {
            Message msg = obtainMessage();
            msg.what = what;
            msg.obj = obj;
            sendMessageDelayed(msg, 10);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case MSG_DISCOVERY:
                    DCLog.info(tag, "handleMessage(),MSG_DISCOVERY callback");
                    if (discoveryListener != null) {
                        if (msg.obj instanceof LocalDevice) {
                            discoveryListener.onFound((LocalDevice) msg.obj);
                        }
                    }
                    break;
                case MSG_SETUP_ENABLE:
                    DCLog.debug(tag, "handleMessage(),MSG_SETUP_ENABLE" + " callback hasRet=" + resultReported.get());
                    // Both setup outcomes end the setup attempt, so the Wi-Fi helper is released
                    // and the AP-state receiver dropped before notifying.
                    releaseWifiManager();
                    unregisterApReceiver();
                    if (setupListener != null) {
                        // compareAndSet already sets the flag, so whichever of enable or fail
                        // arrives first is the only one delivered.
                        if (resultReported.compareAndSet(false, true)) {

                            PerformanceLog.trace(tag, "startApResult", PerformanceLog.getJsonObject("result", "success"));
                            resultReported.set(true);
                            setupListener.onEnable();
                        }
                    }
                    break;

                case MSG_SETUP_FAIL:
                    DCLog.error(tag, "handleMessage(),MSG_SETUP_FAIL" + " callback hasRet=" + resultReported.get());
                    releaseWifiManager();
                    unregisterApReceiver();
                    if (setupListener != null) {
                        if (resultReported.compareAndSet(false, true)) {
                            resultReported.set(true);
                            String errorMessage = null;

                            PerformanceLog.trace(tag, "startApResult", PerformanceLog.getJsonObject("result", "fail"));

                            if (msg.obj instanceof String) {
                               errorMessage = (String) msg.obj;
                            }
                            // Listeners that accept an error code get msg.obj when it is one, and
                            // otherwise a generic SystemError carrying the raw object as extra.
                            // Plain listeners get onFail with no detail.
                            if(setupListener instanceof HotspotHelper.IWiFiAPEnableListener){
                                DCErrorCode errorCode;
                                if(msg.obj instanceof DCErrorCode){
                                    errorCode = (DCErrorCode)msg.obj;
                                }else {
                                    errorCode = new DCErrorCode("SystemError", 101600).setSubcode(60002).setExtra(msg.obj)
                                            .setMsg("enable AP fail");
                                }
                                ((HotspotHelper.IWiFiAPEnableListener) setupListener).onFail(errorCode);
                            }else{
                                setupListener.onFail();
                            }

                        }
                    }
                    break;
                case MSG_SWITCHAP_SUCCESS:
                    DCLog.debug(tag, "handleMessage(),MSG_SWITCHAP_SUCCESS callback");
                    // Clearing the callback makes any later success or failure for the same switch
                    // a no-op.
                    if (callback != null) {
                        callback.onSucc();
                        callback = null;
                    }
                    break;
                case MSG_SWITCHAP_FAIL:
                    DCLog.error(tag, "handleMessage(),MSG_SWITCHAP_FAIL callback");
                    if (callback != null) {
                        // Only a DCErrorCode payload is delivered; any other payload, including
                        // null, leaves the callback set.
                        if (msg.obj instanceof DCErrorCode) {
                            DCErrorCode dcErrorCode = (DCErrorCode) msg.obj;
                            callback.onFail(dcErrorCode.codeName);
                            callback = null;
                            DCLog.error(tag, "handleMessage(),MSG_SWITCHAP_FAIL errorCode=" + dcErrorCode);

                            // In the new flow a switch failure ends provisioning: the error
                            // becomes the strategy's error code and is reported with no device
                            // info.
                            if (!oldHotspotFlow) {
                                errorCode = dcErrorCode;
                                notifyDeviceInfo(null);
                            }
                        }
                    }
                    break;
                // Fires 5 seconds after discoverAndSwitchAp found the hotspot off. retryAvailable
                // is already false by then, so a second miss fails the configuration.
                case MSG_RETRY_GET_AP_STATE:
                    DCLog.info(tag, "MSG_RETRY_GET_AP_STATE");
                    discoverAndSwitchAp(configCallback, configParams);
                    break;
                default:
            }
        }
    }



    public ApStateHandler mainHandler = new ApStateHandler();

    private PhoneApConfigStrategy() {
    }

    /**
     * Holder idiom: class initialization creates the single instance lazily and thread-safely on
     * the first getInstance call.
     */
    static class InstanceHolder {
        public static final PhoneApConfigStrategy INSTANCE = new PhoneApConfigStrategy();

        public static PhoneApConfigStrategy getInstance() {
            return INSTANCE;
        }
    }

    public static PhoneApConfigStrategy getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Static accessors and forwarders used by the cipher, match, switch-result and Wi-Fi-list
     * helper classes to read and change this instance's state.
     */
    static AtomicBoolean getDeviceFoundFlag(PhoneApConfigStrategy strategy) {
        return strategy.deviceFound;
    }

    static void notifyProvisionStatus(PhoneApConfigStrategy strategy, ProvisionStatus status) {
        strategy.notifyStatus(status);
    }

    static DCErrorCode getErrorCode(PhoneApConfigStrategy strategy) {
        return strategy.errorCode;
    }

    static AtomicBoolean getWaitForResultFlag(PhoneApConfigStrategy strategy) {
        return strategy.waitForResult;
    }

    static AtomicBoolean getSwitchAckedFlag(PhoneApConfigStrategy strategy) {
        return strategy.switchApAcked;
    }

    static int closeWifiAp(PhoneApConfigStrategy strategy) {
        return strategy.closeWifiAp();
    }

    static void forwardRegisterConnectReceiver(PhoneApConfigStrategy strategy, ConfigStrategyParams2 params, ConfigCallback cb) {
        strategy.registerConnectReceiver(params, cb);
    }

    static void forwardSwitchSsid(PhoneApConfigStrategy strategy, LocalDevice device, String ssid, String pwd, String cipherType, SwitchApCallback cb) {
        strategy.switchSsid(device, ssid, pwd, cipherType, cb);
    }

    static void forwardGetWiFiList(PhoneApConfigStrategy strategy, HotspotHelper.IGetWiFiListListener listener) {
        strategy.getWifiList(listener);
    }

    static String getConfigBssid(PhoneApConfigStrategy strategy) {
        return strategy.configBssid;
    }

    static void setTargetWifi(PhoneApConfigStrategy strategy, WiFiModel model) {
        strategy.targetWifi = model;
    }

    static void cancelTask(PhoneApConfigStrategy strategy, ApiRequestHandle handle) {
        strategy.cancelRequestTask(handle);
    }

    static ApiRequestHandle getTaskHandle(PhoneApConfigStrategy strategy) {
        return strategy.taskHandle;
    }

    static void setTaskHandle(PhoneApConfigStrategy strategy, ApiRequestHandle handle) {
        strategy.taskHandle = handle;
    }

    static ApStateHandler getMainHandler(PhoneApConfigStrategy strategy) {
        return strategy.mainHandler;
    }

    static void setErrorCode(PhoneApConfigStrategy strategy, DCErrorCode code) {
        strategy.errorCode = code;
    }

    static void forwardSendSwitchApCommand(PhoneApConfigStrategy strategy, LocalDevice device, String ssid, String pwd, String realPwd,
                                  String cipherType, SwitchApCallback cb) {
        strategy.sendSwitchApCommand(device, ssid, pwd, realPwd, cipherType, cb);
    }



    /**
     * Watches hotspot state broadcasts after setWifiApEnabled is called. An enabled or failed
     * state posts the matching setup message unless a result was already reported. It registers at
     * most once until unregisterApReceiver clears the field, and needs the context and wifiManager
     * set by setupWifiAP.
     */
    private void registerApReceiver(){
        if (apReceiver == null) {
            apReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    DCLog.info(tag, "apBroadCastRecv, onReceive()");
                    int wifiApState = wifiManager.getWifiApState();
                    DCLog.info(tag, "apBroadCastRecv, onReceive(). state=" + wifiApState);
                    if (wifiApState == WIFI_AP_STATE_ENABLED) {
                        if (!resultReported.get()) {
                            mainHandler.postStatus(MSG_SETUP_ENABLE,null);
                        }
                    } else if (wifiApState == WIFI_AP_STATE_FAILED) {
                        if (!resultReported.get()) {
                            DCErrorCode dcErrorCode = new DCErrorCode("NETWORK_ERROR", 101601).setSubcode(60107)
                                    .setMsg("ssetWiFiApEnable broadcast fail.");
                            mainHandler.postStatus(MSG_SETUP_FAIL, dcErrorCode);
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
            context.registerReceiver(apReceiver, intentFilter);
        }
    }

    /**
     * The field is cleared even when unregistering throws, so the next registerApReceiver builds a
     * fresh receiver.
     */
    private void unregisterApReceiver() {
        try {
            if (apReceiver != null && context != null) {
                context.unregisterReceiver(apReceiver);
            }
        } catch (Exception e) {
            DCLog.error(tag, "unregisterAPBroadcast exception=" + e);
        }
        apReceiver = null;
    }



    private void releaseWifiManager() {
        try {
            if (wifiManager != null) {
                wifiManager.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disconnectWifi(){
        try {
            if (wifiManager != null) {
                wifiManager.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The field is nulled only after a successful unregister. If unregistering throws, the old
     * receiver stays referenced and registerConnectReceiver will not create a new one.
     */
    private void unregisterConnectReceiver() {
        try {
            if(connectReceiver != null && context!= null){
                context.unregisterReceiver(connectReceiver);
                connectReceiver = null;
            }
        } catch (Exception e) {
            DCLog.error(tag, "unregisterConnectiveBroadcast exception=" + e);
        }
    }


    public boolean isOldHotspotFlow() {
        return oldHotspotFlow;
    }

    /**
     * Returns false while no Wi-Fi helper exists, for example before setupWifiAP, and
     * discoverAndSwitchAp treats that as the hotspot being off.
     */
    public boolean isWifiApEnabled() {
        return wifiManager == null ? false : wifiManager.isWifiApEnabled();
    }



    /**
     * Returns a copy so callers can iterate while discovery keeps adding. It returns null rather
     * than an empty list when nothing was found.
     */
    public ArrayList<LocalDevice> getDiscoveredDevices() {
        if (discoveredDevices == null || discoveredDevices.size() == 0) {
            return null;
        }

        ArrayList<LocalDevice> list = new ArrayList<LocalDevice>();
        list.addAll(discoveredDevices);
        return list;

    }

    /**
     * Cancels the periodic query, empties and drops the device list, unregisters the notify
     * handler, cancels the last query and also drops the AP-state receiver. Exceptions are logged
     * rather than thrown, so callers such as stopConfig continue.
     */
    public void stopDiscovery() {
        DCLog.info(tag, "stopDiscovery call.");
        try {
            if (discoveryRunning) {
                discoveryTask.cancel(true);
                discoveryTask = null;
                discoveryRunning = false;
                if (discoveredDevices != null) {
                    discoveredDevices.clear();
                }
                discoveredDevices = null;

            }
            if (coapResHandler != null) {
                CoapClient.getInstance().unregister(coapResHandler);
                coapResHandler = null;
            }

            newDeviceFound = false;



            cancelCoapRequest(discoveryRequest,discoveryMsgId);
            unregisterApReceiver();
        } catch (Exception e) {
            DCLog.error(tag, "stopDiscovery() exception=" + e.toString());
        }
    }




    public Future<?> discoveryTask = null;
    public boolean discoveryRunning = false;
    public boolean newDeviceFound = false;
    /**
     * Restarts discovery from scratch. It stops any earlier run, empties the device list,
     * subscribes to the device notify topic, and registers a PhoneApAhaNotifyHandler built with
     * the same listener before the periodic queries begin. The listener is also kept for
     * MSG_DISCOVERY, which delivers devices found by query replies.
     */
    public void startDiscovery(final HotspotHelper.IPAPDiscoveryListener listener) {
        stopDiscovery();

        if (discoveredDevices == null) {
            // 保证线程安全
            discoveredDevices = Collections.synchronizedList(new ArrayList<LocalDevice>());
        }
        PerformanceLog.trace(tag,"discoverDev");
        discoveredDevices.clear();
        // subscribe
        CoapClient.getInstance().subscribe("awssDeviceInfo","/sys/awss/device/info/notify");

        discoveryRunning = true;
        newDeviceFound = false;

        discoveryListener = listener;

        if (coapResHandler != null) {
            CoapClient.getInstance().unregister(coapResHandler);
            coapResHandler = null;
        }

        coapResHandler = new PhoneApAhaNotifyHandler(listener);
        CoapClient.getInstance().register(coapResHandler);

        startDiscoveryTask(listener);


    }

    private void startDiscoveryTask(HotspotHelper.IPAPDiscoveryListener listener) {
        // multicast a device info query on the hotspot subnet every 3 seconds
        discoveryTask = ExecutorHelper.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Once a matching device is found in the new flow, the remaining ticks do nothing
                // until stopDiscovery cancels the schedule.
                if (!oldHotspotFlow && deviceFound.get()) {
                    DCLog.info(tag, "new flow, has found device.");
                    return;
                }
                CoapRequestPayload requestPayload = new CoapRequestPayload().new Builder().version("1.0").params(new HashMap())
                        .method("awss.device.info.get").build();
                // Each tick cancels the previous query before sending the next, so at most one
                // discovery request is outstanding.
                cancelCoapRequest(discoveryRequest, discoveryMsgId);
                discoveryRequest = new AlcsCoAPRequest(AlcsCoAPConstant.Code.GET, AlcsCoAPConstant.Type.NON);
                discoveryRequest.setPayload(requestPayload.toString());
                discoveryRequest.setMulticast(1);
                discoveryRequest.setDestinationPort(5683);
                try {
                    discoveryRequest.setDestination(InetAddress.getByName("192.168.43.255"));
                } catch (UnknownHostException e) {
                }
                discoveryRequest.setURI("192.168.43.255:5683/sys/awss/device/info/get");
                DCLog.info(tag, "coap uri=" + "192.168.43.255:5683/sys/awss/device/info/get");
                discoveryMsgId = CoapClient.getInstance().sendRequest(discoveryRequest, new IAlcsCoAPReqHandler() {
                    @Override
                    public void onReqComplete(AlcsCoAPContext context, int id, AlcsCoAPResponse response) {
                        DCLog.info(tag, "onReqComplete PAP_GET_DEVICE_INFO success.");
                        CoapClient.getInstance().handleResponse(context, response);
                        // Replies are parsed with fastjson into a generic payload of LocalDevice;
                        // replies without a product key are ignored.
                        if (response != null && !TextUtils.isEmpty(response.getPayloadString())) {
                            try {
                                CoapResponsePayload<LocalDevice> coapResponsePayload = JSON.parseObject(response.getPayloadString(),
                                        new TypeReference<CoapResponsePayload<LocalDevice>>() {
                                        }.getType());
                                if (coapResponsePayload == null || coapResponsePayload.data == null
                                        || TextUtils.isEmpty(coapResponsePayload.data.productKey)) {
                                    DCLog.info(tag, "PAP_GET_DEVICE_INFO invalid device, info empty.");
                                    return;
                                }
                                LocalDevice localDevice = coapResponsePayload.data;
                                // addDevice returns true for a device already in the list (by its
                                // equals), so each distinct device is posted to the main handler
                                // once per run.
                                if (!addDevice(localDevice)) {
                                    DCLog.info(tag, "PAP_GET_DEVICE_INFO new device.");
                                    mainHandler.postStatus(MSG_DISCOVERY, localDevice);
                                } else {
                                    DCLog.info(tag, "PAP_GET_DEVICE_INFO same device.");
                                }
                            } catch (Exception e) {
                                DCLog.error(tag, "getCoapResponse FastJson parse generic object failed." + e);
                            }
                        }
                    }
                });
            }
        }, 0L, 3L, TimeUnit.SECONDS);
    }


    /**
     * Synchronized so two concurrent query replies cannot both treat the same device as new.
     * Returns true only for a duplicate; a new device is appended and false is returned.
     */
    public synchronized boolean addDevice(LocalDevice device) {
        if (discoveredDevices == null) {
            return false;
        }

        if (discoveredDevices.contains(device)) {
            return true;
        }

        if (!newDeviceFound) {
            newDeviceFound = true;
        }

        discoveredDevices.add(device);
        return false;
    }

    /**
     * Cancels with interruption and swallows any error; a null future is a no-op.
     */
    private void cancelFuture(Future futureTask) {
        DCLog.info(tag, "stop future task. task=" + futureTask);
            if (futureTask != null) {
                try {
                    futureTask.cancel(true);
                } catch (Exception e) {

                }
            }

    }

    /**
     * Ends the Wi-Fi-list phase by cancelling the last list request and the 3-second retry
     * schedule.
     */
    public void cancelWifiList() {
        cancelCoapRequest(wifiListRequest,wifiListMsgId);
        cancelFuture(wifiListTask);
    }

    /**
     * startSsid is the phone's original network, reconnected to after the switch. targetWifi is
     * the device's list entry for configBssid, if one was found. wifiListUri is the device's list
     * endpoint, unsubscribed in stopConfig. wifiListFinished makes list replies that arrive after
     * switchSsid be ignored.
     */
    public String startSsid = null;
    public WiFiModel targetWifi = null;
    public String wifiListUri = null;
    public boolean wifiListFinished = false;

    /**
     * Starts the switch step for a discovered device. With a known configBssid it first polls the
     * device's Wi-Fi list through WifiListRetryTask every 3 seconds to find the matching network;
     * otherwise it goes straight to switchSsid. A device with no IP fails at once with a
     * ParamsError.
     */
    public void switchAP(final LocalDevice device, final String ssid, final String password,
                         final int cipherType, final SwitchApCallback cb) {
        // Stored before any check, so even the immediate IP failure reaches this callback through
        // ApStateHandler.
        this.callback = cb;
        Message message = Message.obtain();
        message.what = MSG_SWITCHAP_FAIL;
        if (device == null || TextUtils.isEmpty(device.ip)) {
            message.obj = new DCErrorCode("ParamsError", 101602)
                    .setMsg("deviceInfoInvalid-IP=null");
            mainHandler.sendMessage(message);
            return;
        }

        if (cipherType == 0) {
            oldHotspotFlow = true;
        }
        PerformanceLog.trace(tag, "switchap");
        // Only logged; the switch continues without a SIM card.
        if (!NetworkUtils.hasSimCard(AppContextHolder.getInstance().getContext())) {
            DCLog.error(tag, "switchAP(), mobile has no SIM card.");
        }
        // 1. getWiFiList
        wifiListFinished = false;

        message.obj = errorCode;
        // The failure carries the errorCode object itself, so subcodes that later stages write
        // into it change what this 60-second timeout reports. The cipher failures and
        // sendSwitchApCommand remove it.
        mainHandler.sendMessageDelayed(message, 60 * 1000);
        startSsid = ssid;
        targetWifi = null;
        wifiListUri = device.ip + ":5683/sys/" + device.productKey + "/" + device.deviceName + "/awss/event/wifilist/get";

        if (!TextUtils.isEmpty(configBssid)) {
            DCLog.info(tag, "start get wifi list task.");
            DCLog.info(tag, "getWiFiList coapUri=" + wifiListUri);
            // One counter shared by every run of the scheduled task; the third run stops polling
            // and calls switchSsid.
            AtomicInteger tryNumber = new AtomicInteger(0);
            /* 定时心跳任务 */
            TimeRecorder.record("startTime-getWiFiList", String.valueOf(System.currentTimeMillis()));
            wifiListTask = ExecutorHelper.scheduleAtFixedRate(new WifiListRetryTask(this,tryNumber,device,ssid,password, cb),0, 3, TimeUnit.SECONDS);
        } else {
            DCLog.info(tag, "start switch ap.");
            switchSsid(device, ssid, password, device.cipherType, cb);
        }
    }

    /**
     * Sends one Wi-Fi-list query to wifiListUri after cancelling the previous one, and hands any
     * non-null list to the listener on the reply thread. Replies arriving after switchSsid set
     * wifiListFinished, or lacking data, are dropped.
     */
    private void getWifiList( final HotspotHelper.IGetWiFiListListener listener){
        cancelCoapRequest(wifiListRequest,wifiListMsgId);

        CoapRequestPayload requestPayload = new CoapRequestPayload().new Builder().version("1.0").params(new HashMap())
                .method("awss.event.wifilist.get").build();
        wifiListMsgId = CoapClient.getInstance().sendRequest(requestPayload.toString(), wifiListUri, new IAlcsCoAPReqHandler() {
            @Override
            public void onReqComplete(AlcsCoAPContext context, int id, AlcsCoAPResponse response) {
                DCLog.debug(tag, "getWifiList onReqComplete contextId=" + context + ",response=" + response);
                CoapClient.getInstance().handleResponse(context, response);
                if (response == null) {
                    return;
                }
                try {
                    if(wifiListFinished){
                        DCLog.error(tag,"getWiFiList Finished, return.");
                        return;
                    }

                    CoapResponsePayload<WiFiModelWrapper> coapResponsePayload = JSON.parseObject(response.getPayloadString(),new TypeReference<CoapResponsePayload<WiFiModelWrapper>>() {
                    }.getType());

                   if(coapResponsePayload == null ||
                            coapResponsePayload.data == null ||
                            coapResponsePayload.data.wifiList == null){
                        return;
                    }
                    listener.onResult(coapResponsePayload.data.wifiList);
                } catch (Exception e) {
                    DCLog.error(tag, "getWiFiList onReqComplete exception." + e);
                }
            }
        });
        DCLog.info(tag, "getWifiList wifiListCoapMessageId=" + wifiListMsgId);
    }

    /**
     * Ends the Wi-Fi-list phase first, so the retry schedule stops and late list replies are
     * ignored. It then runs CipherRequestTask on the executor, which either requests a key or
     * sends the command directly.
     */
    private void switchSsid(final LocalDevice device, final String ssid, final String pwd, String cipherType, final SwitchApCallback cb) {
        DCLog.debug(tag, "switchSSID，ssid = " + ssid + ", encrypted =" + cipherType);
        DCLog.info(tag, "unSubcribe wifiList.");
        cancelWifiList();
        wifiListFinished = true;
        TimeRecorder.record("endTime-getWiFiList", String.valueOf(System.currentTimeMillis()));
        ExecutorHelper.execute(new CipherRequestTask(this,cipherType,device,pwd,ssid,cb));
    }

    /**
     * Builds and sends the awss.device.switchap request, then sets up its outcome. Queued failures
     * and successes are cleared and a success is scheduled 10 seconds later, so a device that
     * leaves the hotspot without replying is still treated as switched. A 200 reply whose data has
     * a product key posts success at once and picks backup checks by tokenType. Any other code
     * posts a failure. Replies without payload or product key change nothing and leave the
     * 10-second success in place.
     */
    private void sendSwitchApCommand(final LocalDevice device, final String ssid, String pwd, String realPwd,
                                     String cipherType, final SwitchApCallback cb) {
        // Empty ciphertext with a non-empty real password falls back to sending the plain password
        // with cipher type 0.
        if (TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(realPwd)) {
            pwd = realPwd;
            cipherType = "0";
        }

        String targetSsid = null;
        boolean useXssid = false;
        String xssid = null;
        // A non-empty xssid from the device's list entry wins and is sent under xssid. Otherwise
        // that entry's ssid is used, and otherwise the SSID passed in. The other key is given null
        // through putOptional.
        if (targetWifi != null && !TextUtils.isEmpty(targetWifi.xssid)) {
            xssid = targetWifi.xssid;
            useXssid = true;
        } else {
            if (targetWifi != null && !TextUtils.isEmpty(targetWifi.ssid)) {
                targetSsid = targetWifi.ssid;
            } else {
                targetSsid = ssid;
            }
        }
        // A fresh 32-character random bind token per send, placed in the request's token field.
        if (sendTokenToDevice.get()) {
            configParams.bindToken = StringUtils.randomString(32);
        }
        DCLog.info(tag, "mConfigParams.bindToken=" + configParams.bindToken + ", sendAppToken2DeviceAB=" + sendTokenToDevice.get());

        // In the new flow the completion listener and backup checks start now, before any ack, so
        // the device joining the home network is caught even without one.
        if (!oldHotspotFlow) {
            addProvisionOverListener(configParams,configCallback);
        }
        Map params = new ParamsMapBuilder<>(2).putOptional("ssid", useXssid ? null : targetSsid)
                .putOptional("xssid", !useXssid ? null : xssid)
                .put("passwd", pwd).put("token", configParams.bindToken)
                .put("cipherType", cipherType).build();
         CoapRequestPayload payload = new CoapRequestPayload().new Builder().version("1.0")
                .method("awss.device.switchap").params(params).build();
         AlcsCoAPRequest request = AlcsCoAPRequest.newGet();
         request.setPayload(payload.toString());
        final String coapUri = device.ip + ":5683/sys/" + device.productKey + "/"
                + device.deviceName + "/awss/device/switchap";
         request.setURI(coapUri);
        DCLog.debug(tag, "coapUri=" + coapUri);

        TimeRecorder.record("startTime-switchap", String.valueOf(System.currentTimeMillis()));

        // Reset so SwitchApResultListener acts on exactly one success for this send.
        switchApAcked.set(false);
        if (mainHandler != null) {
            //清除收到device-info后的超时处理回调
            mainHandler.removeMessages(MSG_SWITCHAP_FAIL);
            mainHandler.removeMessages(MSG_SWITCHAP_SUCCESS);

            // no ack within 10s is handled as a successful switch
            mainHandler.sendEmptyMessageDelayed(MSG_SWITCHAP_SUCCESS, 10*1000);
        }
        // Records the current stage, sent but not yet acked, on the shared error code; later
        // stages overwrite it.
        if (errorCode != null) {
            errorCode.setSubcode(61710).setMsg("siwtchap with no ack.");
        }

        CoapClient.getInstance().sendRequest(request, new IAlcsCoAPReqHandler() {
            @Override
            public void onReqComplete(AlcsCoAPContext context, int id, AlcsCoAPResponse response) {
                DCLog.debug(tag, "switchap ack onComplete contextId=" + context + ",response=" + response);
                CoapClient.getInstance().handleResponse(context, response);
                if (response == null) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(response.getPayloadString())) {
                        JSONObject res = JSON.parseObject(response.getPayloadString());
                        if (res == null) {
                            DCLog.error(tag, "PAP_SEND_CONNECT_INFO invalid device, info empty.");
                            return;
                        }

                        JSONObject data = res.getJSONObject("data");
                        if (data == null || TextUtils.isEmpty(data.getString("productKey"))) {
                            DCLog.error(tag, "PAP_SEND_CONNECT_INFO invalid device, data empty.");
                            return;
                        }
                        TimeRecorder.record("endTime-switchap", String.valueOf(System.currentTimeMillis()));

                        String respCode = res.getString("code");
                        // tokenType "0" selects the app token and "1" the cloud token, and each
                        // also enables the CoAP get check. Any other value leaves tokenType and
                        // the checks as they were.
                        if ("200".equals(respCode)) {
                            String tokenType = data.getString("tokenType");
                            if ("0".equals(tokenType)) {
                                PhoneApConfigStrategy.this.tokenType = DeviceReportTokenType.APP_TOKEN;

                                EnumSet<BackupCheckType> checkTypeSet = EnumSet.of(BackupCheckType.CHECK_APP_TOKEN, BackupCheckType.CHECK_COAP_GET);
                                applyBackupCheckTypes(checkTypeSet);

                            } else if ("1".equals(tokenType)) {
                                PhoneApConfigStrategy.this.tokenType = DeviceReportTokenType.CLOUD_TOKEN;

                                EnumSet<BackupCheckType> checkTypeSet = EnumSet.of(BackupCheckType.CHECK_CLOUD_TOKEN, BackupCheckType.CHECK_COAP_GET);
                                applyBackupCheckTypes(checkTypeSet);

                            }

                            if (mainHandler != null) {
                                mainHandler.removeMessages(MSG_SWITCHAP_FAIL);
                                mainHandler.removeMessages(MSG_SWITCHAP_SUCCESS);
                            }
                            if (errorCode != null) {
                                errorCode.setSubcode(61711).setMsg("siwtchap acked, wifi not recovered.");
                            }
                            if (mainHandler != null) {
                                mainHandler.postStatus(MSG_SWITCHAP_SUCCESS,"Success");
                            }
                            PerformanceLog.trace(tag, "connect");
                        } else if (mainHandler != null) {
                            mainHandler.removeMessages(MSG_SWITCHAP_SUCCESS);
                            mainHandler.postStatus(MSG_SWITCHAP_FAIL, errorCode == null ? null : errorCode.setMsg("switchap refused, code=" + respCode));
                        }
                    } else {
                        DCLog.error(tag, "sendPwd payLoadEmpty, ignore.");
                    }
                } catch (Exception e) {
                    DCLog.error(tag, "sendPwd parsePayloadException= " + e);
                }
            }
        });
    }


    /**
     * Resets per-run flags and stores the callback. For a ConfigParams argument it starts the
     * provision timer and branches on oldHotspotFlow. The old flow skips discovery and switching:
     * it closes the hotspot, restores Wi-Fi and only waits for the device on the home network,
     * under a timeout error. The new flow sets a discovery-timeout error and goes through
     * discoverAndSwitchAp.
     */
    @Override
    public void startConfig(ConfigCallback callback, ConfigStrategyParams2 params) {
        DCLog.info(tag, "startConfig phoneAP");

        unregisterApReceiver();

        this.provisioning = true;
        this.configSuccess = false;
        deviceFound.set(false);
        sendTokenToDevice.set(true);
        this.configCallback = callback;

        // Any other params type fails at once through notifyDeviceInfo(null), before the timer
        // starts.
        if (!(params instanceof ConfigParams)) {
            DCLog.error(tag,"startConfig params error.");
            errorCode = new DCErrorCode("ParamsError", 101602).setMsg("configParams error:").setSubcode(60204);
            notifyDeviceInfo(null);
            return;
        }
        this.configParams = (ConfigParams) params;

        startProvisionTimer();

        DCLog.debug(tag, "startConfig fromOldHotspotFlow="+oldHotspotFlow);
        if (oldHotspotFlow) {
            errorCode = new DCErrorCode("ProvisionTimeout", 101617).setSubcode(61712).setMsg("noConnectAp");
            DCLog.error(tag, "phone ap from old flow not support any more. return");

            ExecutorHelper.execute(new Runnable() {
                @Override
                public void run() {
                    // 关闭热点结果，失败assert可以继续流程
                    if (closeWifiAp() < 0) {
                        DCLog.info(tag, "user close ap and recover wifi by himself from old flow.");
                        notifyStatus(ProvisionStatus.PAP_PROVISION_RECOVER_WIFI_FAILED);
                    }

                    // The connect receiver is registered before reconnecting, so the broadcast for
                    // rejoining startSsid is seen.
                    registerConnectReceiver(configParams, callback);
                    // 尝试回连手机原来的wifi
                    recoverWiFiConnectInner(AppContextHolder.getInstance().getContext());

                    // 进入绑定成功检测流程
                    addProvisionOverListener(configParams, configCallback);

                }
            });

        } else {
            errorCode = new DCErrorCode("ProvisionTimeout", 101617).setSubcode(61718).setMsg("discoverDeviceTimeout");

            //封装与设备SwitchAP
            retryAvailable.set(true);
            tokenType = DeviceReportTokenType.APP_TOKEN;
            discoverAndSwitchAp(callback, configParams);
        }
    }

    @Override
    public void onParams(Map params) {

    }

    /**
     * Requires the phone hotspot to be on. The first miss schedules MSG_RETRY_GET_AP_STATE in 5
     * seconds, which calls back here; a second miss reports a NetworkError and stops the
     * configuration. With the hotspot on, it updates the stage subcode and starts discovery with a
     * MatchDeviceListener.
     */
    private void discoverAndSwitchAp(ConfigCallback callback, final ConfigParams params) {
        DCLog.debug(tag, "discoverAndSwitchAp called.");

        // 检查wifi ap
        if (!isWifiApEnabled()) {
            // 重试一次
            if (mainHandler != null && retryAvailable.compareAndSet(true,false)) {
                DCLog.info(tag, "discoverAndSwitchAp wifi ap not enabled, retry 5s later.");
                mainHandler.removeMessages(MSG_RETRY_GET_AP_STATE);
                mainHandler.sendEmptyMessageDelayed(MSG_RETRY_GET_AP_STATE, 5000);

                return;
            }
            DCLog.warn(tag, "discoverAndSwitchAp wifi ap not enabled. provision fail.");
            errorCode = new DCErrorCode("NetworkError", 101601).setMsg("wifi ap not start.").setSubcode(60104);

            notifyDeviceInfo(null);
            // stopConfig also restores the phone's Wi-Fi and clears every queued handler message.
            stopConfig();
            return;
        }

        if (errorCode != null) {
            errorCode.setSubcode(61705).setMsg("no match device connect phone ap");
        }
        // ap发现设备并配置
        TimeRecorder.record("startTime-toFindDev", String.valueOf(System.currentTimeMillis()));
        startDiscovery(new MatchDeviceListener(this,params,callback));
    }




    /**
     * Asks the Wi-Fi helper to join the named network unless the phone is already on it. A null
     * ssid is a logged no-op, and exceptions are swallowed.
     */
    private void reconnectSpecificWifi(String ssid) {
        if (ssid == null) {
            DCLog.error(tag, "reconnectSpecificWifi ssid=null.");
            return;
        }

        try {
            // 重连前一个wifi。
            if(wifiManager == null){
                wifiManager = new WifiManagerUtil(context);
            }
            if (ssid.equals(WifiInfoHelper.getCurrentSsid(context))) {
                DCLog.info(tag, "reconnectSpecificWifi currentSsid=" + ssid);
                return;
            }
            wifiManager.connectWifi(ssid);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Installs the listener that decides success when the device appears on the home network. A
     * report must match both device name and product key while waitForResult is still set. On a
     * match it reports the device with the current tokenType, clears waitForResult, cancels the
     * timeout, records recovery time once and stops the configuration. In the new flow it also
     * starts backup checks, enabling CoAP get and app-token checks when a token was sent.
     */
    private void addProvisionOverListener(final ConfigParams params,ConfigCallback cb) {
        DCLog.info(tag, "addProvisionOverListener");
        // setupWifiAP and stopConfig clear provisionOverHandled, so the listener is installed
        // again on the next run.
        if (provisionOverHandled.get()) {
            return;
        }
        if (errorCode != null) {
            errorCode.setSubcode(61712).setMsg("wifi recovered or ignored, no connectap notify.");
        }
        provisionOverHandled.set(true);
        setDeviceFoundListener(new DeviceFoundListener() {
            @Override
            public void onDeviceFound(DeviceInfo deviceInfo) {
                DCLog.debug(tag, "onLocalDeviceFound phoneAp deviceInfo=" + deviceInfo);
                if (deviceInfo == null) {
                    return;
                }

                if (!waitForResult.get()) {
                    DCLog.info(tag, "provision finished return.");
                    return;
                }

                if (StringUtils.isEqual(deviceInfo.deviceName, params.deviceName)
                        && StringUtils.isEqual(deviceInfo.productKey, params.productKey)) {
                    DCLog.debug(tag, "onLocalDeviceFound phoneAp config success.");
                    PerformanceLog.trace(tag, "connectap");

                    reportDeviceInfoWithToken(deviceInfo, tokenType);

                    // Cleared before notifying, so the home-network discovery path and any later
                    // report see the run as finished.
                    waitForResult.set(false);
                    cancelTimeout();
                    if (!TimeRecorder.hasRecord("endTime-recoverWiFi")
                            && !TextUtils.isEmpty(deviceInfo.mac)) {
                        TimeRecorder.record("endTime-recoverWiFi", String.valueOf(System.currentTimeMillis()));
                    }
                    configParams.deviceName = deviceInfo.deviceName;
                    notifyDeviceInfo(deviceInfo);
                    stopConfig();
                } else {
                    DCLog.debug(tag, "onLocalDeviceFound phoneAp receive other device.");
                }

            }
        });


        if(!isOldHotspotFlow() ){

            if (sendTokenToDevice.get()) {
                tokenType = DeviceReportTokenType.APP_TOKEN;
                EnumSet<BackupCheckType> checkTypeSet = EnumSet.of(BackupCheckType.CHECK_COAP_GET, BackupCheckType.CHECK_APP_TOKEN);
                applyBackupCheckTypes(checkTypeSet);
            }
            startBackupCheck(true,0);
        }

    }

    /**
     * Outcome of one switch attempt, delivered on the main looper by ApStateHandler at most once
     * per stored callback; onFail receives the error's codeName.
     */
    public interface SwitchApCallback {

        void onFail(String msg);

        void onSucc();
    }


    /**
     * Always tears down the hotspot path and rejoins the original network: disconnect, close the
     * hotspot, re-enable Wi-Fi, release the helper, then reconnect to startSsid. Unlike
     * recoverWiFiConnect it does not first check whether the hotspot is on.
     */
    public void recoverWiFiConnectInner(Context context){
        DCLog.debug(tag, "recoverWiFiConnectInner() call");

        try {
            // 重连前一个wifi。

            if(wifiManager == null){
                wifiManager = new WifiManagerUtil(context);
            }

            // 当前连接配网热点，可以断开，并尝试回连。
            disconnectWifi();
            closeWifiAp();
            wifiManager.enableWifi();
            releaseWifiManager();

            reconnectSpecificWifi(startSsid);
        } catch (Exception e) {
            DCLog.error(tag, "recoverWiFiConnect e=" + e.toString());
        }
    }

    /**
     * Turns on the phone hotspot and reports the result to listener through MSG_SETUP_ENABLE or
     * MSG_SETUP_FAIL. A hotspot already running succeeds at once. Otherwise the phone must be on
     * Wi-Fi so its SSID and BSSID can be saved; Wi-Fi is then disabled. Above API level N it
     * reports failure so the user creates the hotspot. Otherwise the result comes from the
     * setWifiApEnabled return value or, later, from the AP-state receiver.
     */
    public void setupWifiAP(Context context, HotspotHelper.ISetupWifiAPListener listener) {
        DCLog.info(tag, "setupWifiAP() call");
        this.context = context;
        this.setupListener = listener;
        if (this.wifiManager == null) {
            this.wifiManager = new WifiManagerUtil(context);
        }
        // Starts a new setup result and allows a new completion listener for this run.
        resultReported.set(false);
        provisionOverHandled.set(false);
        this.wifiManager.disconnect();
        PerformanceLog.trace(tag, "startAp");
        if (this.wifiManager.isWifiApEnabled()) {
            if (mainHandler != null) {
                mainHandler.postStatus(MSG_SETUP_ENABLE, null);
                return;
            }
        }
        if (!NetworkUtils.isWifiConnected(AppContextHolder.getInstance().getContext())) {
            DCLog.warn(tag, "setupWifiAP(), Wifi not enabled.");
            if (mainHandler != null) {
                DCErrorCode dcErrorCode = new DCErrorCode("NETWORK_ERROR", 101601).setSubcode(60102).setMsg("wifiNotConnected");
                mainHandler.postStatus(MSG_SETUP_FAIL, dcErrorCode);
            }
            return;
        }
        // Saved before Wi-Fi is disabled. Recovery reconnects to startSsid, and WifiListRetryTask
        // matches the device's list against configBssid.
        startSsid = WifiInfoHelper.getCurrentSsid(context);
        configBssid = WifiInfoCache.getInstance().getBssid();
        DCLog.info(tag, "configWifiBssid=" + configBssid);
        if (wifiManager != null) {
            wifiManager.disableWifi();
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            DCLog.error(tag, "setupWifiAP fail, request user to create hotspot. api=" + Build.VERSION.SDK_INT);
            if (mainHandler != null) {
                DCErrorCode dcErrorCode = new DCErrorCode("NETWORK_ERROR", 101601).setSubcode(60105)
                        .setMsg("SetupAPNotSupport-" + Build.VERSION.SDK_INT);
                mainHandler.postStatus(MSG_SETUP_FAIL, dcErrorCode);
            }
            return;
        }
        // Registered before enabling, so the hotspot state broadcast is not missed.
        registerApReceiver();
        WifiConfiguration configuration = wifiManager.createWifiConfiguration("aha", "12345678", WifiManagerUtil.TYPE_WPA, true);
        if (!wifiManager.setWifiApEnabled(configuration, true)) {
            DCLog.error(tag, "setupWifiAP failed.");
            if (mainHandler != null) {
                DCErrorCode dcErrorCode = new DCErrorCode("NETWORK_ERROR", 101601).setSubcode(60106)
                        .setMsg("setWiFiApEnable interface return fail.");
                mainHandler.postStatus(MSG_SETUP_FAIL, dcErrorCode);
            }
        }
    }

    /**
     * Drops the AP-state receiver. Only if the hotspot is still on does it disconnect, close the
     * hotspot, re-enable Wi-Fi and reconnect to startSsid. With the hotspot already off it returns
     * without reconnecting.
     */
    public void recoverWiFiConnect(Context context){
        DCLog.debug(tag, "recoverWiFiConnect() call");
        try {
            // 重连前一个wifi。
            if(wifiManager == null){
                wifiManager = new WifiManagerUtil(context);
            }
            unregisterApReceiver();

            if(!isWifiApEnabled()){
                DCLog.info(tag, "recoverWiFiConnect ap not enabled, return.");
                return;
            }

            disconnectWifi();
            closeWifiAp();
            wifiManager.enableWifi();
            releaseWifiManager();
            reconnectSpecificWifi(startSsid);
        } catch (Exception e) {
            DCLog.error(tag, "recoverWiFiConnect e=" + e.toString());
        }
    }
    /**
     * Returns 0 when the hotspot is already off, the helper's result when closing it, and -1 when
     * anything throws. Callers report a negative value as PAP_PROVISION_RECOVER_WIFI_FAILED and
     * carry on.
     */
    private int closeWifiAp() {
        try {
            if (wifiManager == null) {
                wifiManager = new WifiManagerUtil(context);
            }
            if(!isWifiApEnabled()){
                DCLog.info(tag, "closeWiFiAP wifi ap not enabled.");
                return 0;
            }

            int ret = wifiManager.disableWifiAp();
            DCLog.info(tag, "closeWiFiAP result = " + ret);
            return ret;
        } catch (Exception e) {
            DCLog.error(tag, "closeWiFiAP e=" + e.toString());
        }
        return -1;
    }

    /**
     * Watches connectivity changes while the phone returns from the hotspot; only an available
     * Wi-Fi connection counts. Rejoining startSsid ends provisioning and, unless success was
     * already recorded, starts listening for the device on that network. Joining another network
     * triggers one reconnect to startSsid while provisioning is still true; later wrong networks
     * are only logged. It registers at most once until unregisterConnectReceiver succeeds.
     */
    private void registerConnectReceiver(final ConfigStrategyParams2 params, final ConfigCallback aCallback) {
        if (connectReceiver == null) {
            connectReceiver = new BroadcastReceiver() {
                public WifiManager systemWifiManager;
                public ConnectivityManager connectivityManager;
                public NetworkInfo networkInfo;

                @Override
                public void onReceive(Context context, Intent intent) {
                    DCLog.info(tag, "connectBroadCastRecv, onReceive()");
                    if (context == null || intent == null || intent.getAction() == null || !intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                        return;
                    }

                    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager != null) {
                        networkInfo = connectivityManager.getActiveNetworkInfo();
                        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isAvailable()) {
                            systemWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                            if (systemWifiManager != null && systemWifiManager.getConnectionInfo() != null) {
                                if(params  == null){
                                    return;
                                }
                                DCLog.info(tag, "WIFI " + systemWifiManager.getConnectionInfo().getSSID() + ",startSsid=" + startSsid + " connected. reconnectTry=" + provisioning);

                                // The platform reports SSIDs wrapped in double quotes, so quotes
                                // are added to startSsid before comparing; for example, startSsid
                                // Home matches a reported "Home".
                                if (!TextUtils.isEmpty(systemWifiManager.getConnectionInfo().getSSID())
                                        && systemWifiManager.getConnectionInfo().getSSID().equals("\"" + startSsid + "\"")) {
                                    // 网络恢复成功
                                    provisioning = false;
                                    if (!configSuccess) {
                                        DCLog.info(tag, "wifiRecovered.");
                                        if (errorCode != null) {
                                            errorCode.setSubcode(61712).setMsg("wifi recovered, no connectap notify.");
                                        }
                                        TimeRecorder.record("endTime-recoverWiFi", String.valueOf(System.currentTimeMillis()));
                                        onListenConfigSuccess(params,aCallback);
                                    }
                                } else if (provisioning) {
                                    reconnectSpecificWifi(startSsid);
                                    provisioning = false;
                                } else {
                                    DCLog.debug(tag, "recoverWifiRetryFailed");
                                }
                            }
                        } else {
                            DCLog.info(tag, "WIFI disConnected or not wifi.");
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(connectReceiver, intentFilter);
        }
    }


    /**
     * Runs after the phone rejoins its network. It installs the completion listener and then, if
     * the run is still waiting, marks configSuccess, drops the connectivity receiver and starts a
     * fresh LocalDiscoverChain. A valid device matching configParams by name and product key
     * finishes the run like addProvisionOverListener does, but without reporting a token.
     */
    private void onListenConfigSuccess(final ConfigStrategyParams2 params, ConfigCallback callback) {
        addProvisionOverListener((ConfigParams) params, callback);
        DCLog.info(tag, "startListenConfigSuccess");
        if (!waitForResult.get()) {
            DCLog.info(tag, "slcs provision finished return.");
            return;
        }
        configSuccess = true;
        if (discoveryController != null) {
            discoveryController.stopDiscover();
            discoveryController = null;
        }
        unregisterConnectReceiver();
        discoveryController = new LocalDiscoverChain(true);
        discoveryController.startDiscover(new DiscoveryListenerAdapter(new IDeviceDiscoveryListener() {
            @Override
            public void onDeviceFound(DiscoveryType type, List<DeviceInfo> list) {
                DCLog.debug(tag, "onDeviceFound phoneAp type=" + type + ",deviceInfoList=" + list);
                if (list != null && list.size() >= 1) {
                    if (!waitForResult.get()) {
                        DCLog.info(tag, "provision finished return.");
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        DeviceInfo deviceInfo = list.get(i);
                        if (deviceInfo != null && deviceInfo.isValid()) {
                            // Re-checked for each item, because the other success path may finish
                            // the run while this list is being walked.
                            if (!waitForResult.get()) {
                                return;
                            }
                            if (configParams != null && StringUtils.isEqual(deviceInfo.deviceName, configParams.deviceName)
                                    && StringUtils.isEqual(deviceInfo.productKey, configParams.productKey)) {
                                DCLog.debug(tag, "onDeviceFound phoneAp config success.");
                                waitForResult.set(false);
                                cancelTimeout();
                                notifyDeviceInfo(deviceInfo);
                                stopConfig();
                                return;
                            }
                        }
                    }
                }
            }
        }));
    }

    /**
     * Tears down every part of a run and leaves the singleton ready for the next. It cancels the
     * key request, resets most run flags, drops both receivers, stops both discoveries, cancels
     * the Wi-Fi-list work and unsubscribes its URI, and clears the callback. It then restores the
     * phone's Wi-Fi and finally removes all queued handler messages and the timeout. Helpers log
     * their exceptions rather than throwing.
     */
    @Override
    public void stopConfig() {
        DCLog.info(tag,  "stopConfig phoneAP");
        cancelRequestTask(taskHandle);
        retryAvailable.set(true);

        resultReported.set(false);

        unregisterApReceiver();
        unregisterConnectReceiver();

        resetState();
        provisionOverHandled.set(false);

        configSuccess = false;

        switchApAcked.set(false);
        // 重置进行绑定的标识为false
        this.provisioning = false;
        if (discoveryController != null) {
            discoveryController.stopDiscover();
        }


        configCallback = null;
        stopDiscovery();


        cancelCoapRequest(wifiListRequest,wifiListMsgId);
        cancelFuture(wifiListTask);

        // With errorCode null, stage updates guarded by errorCode != null do nothing until
        // startConfig sets a new one.
        errorCode = null;

        releaseResources();

        if(!TextUtils.isEmpty(wifiListUri)){
            CoapRequestPayload payload = new CoapRequestPayload().new Builder().version("1.0")
                    .params(new HashMap()).method("awss.event.wifilist.get").build();
            CoapClient.getInstance().unsubscribe(payload.toString(),wifiListUri);
        }
        wifiListUri = null;
        recoverWiFiConnect(AppContextHolder.getInstance().getContext());

        releaseWifiManager();

        if (mainHandler != null) {
            // Removes every pending message, including the 60-second switch failure, the 10-second
            // default success and the hotspot retry, so no stale result fires after stop.
            mainHandler.removeCallbacksAndMessages(null);
        }
        cancelTimeout();
    }
}
