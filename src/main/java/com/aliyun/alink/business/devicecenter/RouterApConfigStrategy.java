/*
 * Runs router-AP provisioning as a shared singleton. startConfig checks the enrollee product key,
 * starts the provision timer and a found-device listener, and submits a background task. That task
 * subscribes to the local gateway's router event notifications over CoAP, then asks the cloud to
 * connect the enrollee through /awss/enrollee/connect. A 200 reply switches to backup checks,
 * while other replies set errorCode and call notifyDeviceInfo(null). When a matching device is
 * found, success is reported once. stopConfig then cancels the cloud request, the subscription and
 * the task, sends a one-way event get, and clears state. errorCode holds the failure to report,
 * and its subcode is updated as each stage begins.
 */
package com.aliyun.alink.business.devicecenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.log.PerformanceLog;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.business.devicecenter.channel.coap.request.CoapRequestPayload;
import com.aliyun.alink.business.devicecenter.channel.coap.response.CoapResponsePayload;
import com.aliyun.alink.business.devicecenter.config.model.BackupCheckType;
import com.aliyun.alink.business.devicecenter.config.model.DeviceReportTokenType;
import com.aliyun.alink.business.devicecenter.config.model.RouterAwssEventWrapper;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPContext;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPRequest;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPResponse;
import com.aliyun.alink.linksdk.alcs.coap.IAlcsCoAPReqHandler;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

public class RouterApConfigStrategy extends BaseConfigStrategy implements ConfigStrategy {

    public static String TAG = "AlinkRouterAPConfigStrategy";

    /**
     * Future of the task submitted in startConfig; cancelConfigTask interrupts it if still running
     * and clears it.
     */
    public Future configTask = null;

    public AlcsCoAPRequest subscribeRequest = null;
    /**
     * Id returned by CoapClient.sendRequest for the router event subscription; -1 until
     * subscribeRouterEvent sets it.
     */
    public long subscribeId = -1L;

    /**
     * Set by subscribeRouterEvent and read by sendRouterEventGet; stopConfig clears it.
     */
    public String coapUri = null;

    @Override
    public void stopConfig() {
        DCLog.debug(TAG, "stopConfig");
        cancelRequestTask(taskHandle);
        taskHandle = null;
        cancelCoapRequest(subscribeRequest, subscribeId);
        cancelConfigTask();
        // With errorCode null, the stage updates guarded by errorCode != null inside pending
        // callbacks are skipped.
        errorCode = null;
        resetParams();

        // Must run before coapUri is cleared on the next line, because it sends to coapUri.
        sendRouterEventGet();
        coapUri = null;
        releaseResources();
    }

    /**
     * The instance is created when this holder class is first loaded, on the first getInstance
     * call; JVM class initialisation makes that creation thread-safe.
     */
    static class SingletonHolder {
        public static final RouterApConfigStrategy instance = new RouterApConfigStrategy();

        public static RouterApConfigStrategy getInstance() {
            return instance;
        }
    }

    private RouterApConfigStrategy() {
    }

    public static RouterApConfigStrategy getInstance() {
        return SingletonHolder.getInstance();
    }

    private void sendRouterEventGet() {
        // Same version, empty params and method as the subscription request in
        // subscribeRouterEvent.
        CoapRequestPayload payload = new CoapRequestPayload().new Builder().version("1.0")
                .params(new HashMap())
                .method("awss.router.event.notification.get")
                .build();
        // One-way: no response handler is registered, so any reply is not read here.
        CoapClient.getInstance().sendOneWayRequest(payload.toString(), coapUri);
    }

    private void cancelConfigTask() {
        // cancel(true) may interrupt the task if it is running; the field is cleared whether or
        // not a cancel was needed.
        if (configTask != null && !configTask.isDone()) {
            configTask.cancel(true);
        }
        configTask = null;
    }

    @Override
    public void onParams(Map params) {

    }

    @Override
    public void startConfig(ConfigCallback configCallback, BaseConfigParams data) {
        DCLog.debug(TAG, "startConfig RouterAP configParams=" + data);
        // Any BaseConfigParams that is not a ConfigParams throws ClassCastException here; null
        // passes the cast and is caught by the check below.
        configParams = (ConfigParams) data;
        // Fails fast with ParamsError 101602, subcode 60201. No timer, listener or task is
        // started, and configCallback is not replaced.
        if (configParams == null || TextUtils.isEmpty(configParams.enrolleeProductKey)) {
            errorCode = new DCErrorCode("ParamsError", 101602);
            errorCode.setMsg("productKey=empty").setSubcode(60201);
            notifyDeviceInfo(null);
            return;
        }
        this.configCallback = configCallback;
        // Starts as a timeout error; later stages only change its subcode and message unless a
        // failure replaces it.
        errorCode = new DCErrorCode("ProvisionTimeout", 101617);

        startProvisionTimer();
        setDeviceFoundListener(new DeviceFoundListener() {
            @Override
            public void onDeviceFound(DeviceInfo info) {
                if (info == null) {
                    return;
                }
                // Once waitForResult is false, later found-device events are ignored, so success
                // is reported at most once per run.
                if (!waitForResult.get()) {
                    DCLog.debug(TAG, "provision finished return.");
                    return;
                }
                // Both productKey and deviceName must equal the enrollee's; a device that matches
                // on only one is logged and ignored.
                if (StringUtils.isEqual(info.productKey, configParams.enrolleeProductKey)
                    && StringUtils.isEqual(info.deviceName, configParams.enrolleeDeviceName)) {
                    DCLog.warn(TAG, "onDeviceFound RouterAP Provision Success.");
                    PerformanceLog.trace(TAG, "connectap");
                    reportDeviceInfoWithToken(info, DeviceReportTokenType.APP_TOKEN);
                    // Cleared before notifying and stopping, so a second found-device event
                    // arriving meanwhile is dropped by the check above.
                    waitForResult.set(false);
                    releaseResources();
                    notifyDeviceInfo(info);
                    stopConfig();
                } else {
                    DCLog.warn(TAG, "onDeviceFound RouterAP otherDeviceInfo=" + info);
                }
            }
        });
        configTask = ExecutorHelper.submit(new Runnable() {
            @Override
            public void run() {
                // The task does nothing unless both regProductKey and regDeviceName are set; then
                // no subscription or cloud request is made and only the timer and listener stay
                // armed.
                if (!TextUtils.isEmpty(configParams.regProductKey)
                    && !TextUtils.isEmpty(configParams.regDeviceName)) {
                    DCLog.error(TAG, "startConfig RAP use use set device info.");
                    startRouterConfig(configParams);
                }
            }

            private void startRouterConfig(final ConfigParams routerInfo) {

                // A subscription failure is only logged; the enrollee request is still sent.
                try {
                    subscribeRouterEvent(routerInfo);
                } catch (Exception e) {
                    DCLog.error(TAG, "startRouterConfig subcribeRouterEvent exception=" + e);
                }
                // Marks the stage so a timeout from here reports requestEnrolleeTimeout with
                // subcode 61719.
                if (errorCode != null) {
                    errorCode.setSubcode(61719).setMsg("requestEnrolleeTimeout");
                }
                try {
                    requestEnrollee(routerInfo);
                } catch (Exception e) {
                    DCLog.error(TAG, "startRouterConfig requestEnrollee exception=" + e);
                }
            }

            private void requestEnrollee(final ConfigParams data) {
                DCLog.debug(TAG, "startConfig requestEnrollee data=" + data);
                // Paired with the endTime-requestEnrollee record made in both callbacks.
                TimeRecorder.record("startTime-requestEnrollee", String.valueOf(System.currentTimeMillis()));
                IoTRequest request = new IoTRequestBuilder()
                    .setApiVersion("1.0.2")
                    .setPath("/awss/enrollee/connect")
                    .setAuthType("iotAuth")
                    .addParam("regDeviceName", data.regDeviceName)
                    .addParam("regProductKey", data.regProductKey)
                    .addParam("enrolleeDeviceName", data.enrolleeDeviceName)
                    .addParam("enrolleeProductKey", data.enrolleeProductKey)
                    .build();
                PerformanceLog.trace(TAG, "reqEnrollee");
                // Any earlier request is cancelled before the new request's handle replaces it,
                // so two requests are not left open at once.
                cancelRequestTask(taskHandle);
                taskHandle = IoTApiClient.getInstance().send(request, new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest request, Exception e) {
                        PerformanceLog.trace(TAG, "reqEnrolleeResult", PerformanceLog.getJsonObject("result",
                                "fail"));
                        TimeRecorder.record("endTime-requestEnrollee", String.valueOf(System.currentTimeMillis()));
                        // 回执调用失败
                        errorCode = new DCErrorCode("NetworkError", 101601).setSubcode(60109).setMsg
                                ("RApiClientError:" + e);
                        notifyDeviceInfo(null);
                    }

                    @Override
                    public void onResponse(IoTRequest request, IoTResponse response) {
                        TimeRecorder.record("endTime-requestEnrollee", String.valueOf(System.currentTimeMillis()));
                        // Only code 200 counts as success; a null response or any other code takes
                        // the failure branch.
                        if (response != null && response.getCode() == 200) {
                            PerformanceLog.trace(TAG, "reqEnrolleeResult", PerformanceLog.getJsonObject("result",
                                    "success", "alinkid", IoTApiClient.getInstance().getAlinkId(response)));
                            DCLog.warn(TAG, "RAP requestEnrollee success");
                            // After the cloud accepts the request, success is also watched for
                            // through a CoAP get and the app token.
                            applyBackupCheckTypes(EnumSet.of(BackupCheckType.CHECK_COAP_GET, BackupCheckType.CHECK_APP_TOKEN));

                            startBackupCheck(true, 0L);
                            if (errorCode != null) {
                                // Marks the next stage: a timeout from here reports
                                // noConnectApOrCheckTokenSuccess, subcode 61709.
                                errorCode.setSubcode(61709).setMsg("noConnectApOrCheckTokenSuccess");
                            }
                        } else {
                            PerformanceLog.trace(TAG, "reqEnrolleeResult", PerformanceLog.getJsonObject
                                    ("result", "fail", "alinkid", IoTApiClient.getInstance().getAlinkId(response)));
                            DCLog.error(TAG, "routerRequestEnrolleeFail request=" + IoTApiClient.getInstance().requestToString(request)
                                + ",response=" + IoTApiClient.getInstance().responseToString(response));
                            // 回执调用失败
                            if (response == null) {
                                errorCode = new DCErrorCode("ServerError", 101606).setSubcode(60603)
                                        .setMsg("getCipherError");
                            } else {
                                errorCode = new DCErrorCode("ServerError", 101606)
                                        .setSubcode(response.getCode()).setMsg(response.getLocalizedMsg());
                            }

                            notifyDeviceInfo(null);
                        }
                    }
                });
            }
        });
    }

    // 订阅路由器的 awss.router.event.notification 消息
    private void subscribeRouterEvent(ConfigParams params) {
        DCLog.debug(TAG, "subcribeRouterEvent routerInfo=" + params);
        // Drops any earlier subscription first, so repeated runs do not stack subscriptions.
        cancelCoapRequest(subscribeRequest, subscribeId);

        // Built from the gateway address, port 5683 (the standard CoAP port) and the notification
        // path; sendRouterEventGet reuses it later.
        coapUri = LocalGateway.getInstance().getAddress() + ":5683/sys/awss/router/event/notification/get";
        CoapRequestPayload payload = new CoapRequestPayload().new Builder().version("1.0").params(new HashMap()).method
                ("awss.router.event.notification.get").build();
        DCLog.debug(TAG, "coapUri=" + coapUri);
        // The returned id is what stopConfig and the next subscribeRouterEvent pass to
        // cancelCoapRequest.
        subscribeId = CoapClient.getInstance().sendRequest(payload.toString(), coapUri,
                new IAlcsCoAPReqHandler() {
                    @Override
                    public void onReqComplete(AlcsCoAPContext context, int errorCode, AlcsCoAPResponse response) {
                        DCLog.debug(TAG, "subcribeRouterEvent onReqComplete");
                        // The response goes to CoapClient first, before the payload is parsed here
                        // for logging.
                        CoapClient.getInstance().handleResponse(context, response);
                        if (response != null) {
                            DCLog.debug(TAG, "subcribeRouterEvent onReqComplete data=" + response
                                    .getPayloadString());
                            try {
                                // First reads data as a router event object; a non-empty eventType
                                // is traced to PerformanceLog under that name.
                                CoapResponsePayload<RouterAwssEventWrapper> result =
                                        JSON.parseObject(response.getPayloadString(),
                                                new TypeReference<CoapResponsePayload<RouterAwssEventWrapper>>() {
                                                }.getType());

                                if (result != null && result.data != null) {
                                    DCLog.debug(TAG, "subcribeRouterEvent onReqComplete eventType=" + result.data.eventType);
                                    if (!TextUtils.isEmpty(result.data.eventType)) {
                                        PerformanceLog.trace(TAG, result.data.eventType);
                                    }
                                }
                            } catch (Exception e) {
                                DCLog.error(TAG, "subcribeRouterEvent onReqComplete1 exception = " + e);
                                // If data is not an object, the first parse throws and data is
                                // read again as a plain string. The result is only logged, and
                                // parse errors are logged rather than rethrown.
                                try {
                                    CoapResponsePayload<String> result =
                                            JSON.parseObject(response.getPayloadString(),
                                                    new TypeReference<CoapResponsePayload<String>>() {
                                                    }.getType());

                                    if (result != null && "success".equalsIgnoreCase(result.data)) {
                                        DCLog.debug(TAG, "subcribeRouterEvent onReqComplete subscribeResult=" + result.data);
                                    } else if (result != null) {
                                        DCLog.debug(TAG, "subcribeRouterEvent onReqComplete subscribeResult=" + result.data);
                                    }
                                } catch (Exception e1) {
                                    DCLog.error(TAG, "subcribeRouterEvent onReqComplete2 exception = " + e1);
                                }
                            }
                        }
                    }
                });

    }


}
