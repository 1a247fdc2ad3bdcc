/*
 * Runs zero-config provisioning, in which a cloud call asks for a new enrollee device, identified
 * by productKey and deviceName, to be connected using the reg* parameters. startConfig checks the
 * params, arms the provision timer, registers a found-device listener, then submits the
 * enrollee-connect request on an executor. A successful response starts backup checks, and success
 * is reported only when the listener sees a device matching productKey and deviceName, which then
 * calls stopConfig. errorCode is shared state rewritten at each stage, so it reflects the stage
 * the flow last reached whenever notifyDeviceInfo(null) is called.
 */
package com.aliyun.alink.business.devicecenter;

import android.text.TextUtils;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.log.PerformanceLog;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.business.devicecenter.config.model.BackupCheckType;
import com.aliyun.alink.business.devicecenter.config.model.DeviceReportTokenType;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;

import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.Future;

public class ZeroConfigStrategy extends BaseConfigStrategy implements ConfigStrategy {
    public static String TAG = "AlinkZeroConfigStrategy";
    // Pending enrollee request task
    public Future enrolleeRequestTask = null;

    @Override
    public void startConfig(ConfigCallback callback, final ConfigParams2 params) {
        DCLog.debug(TAG, "startConfig");
        // Cancels a request task still queued or running from an earlier call before the callback
        // and params it reads are overwritten.
        cancelEnrolleeRequest();
        this.configCallback = callback;
        // A null params also fails this check, so any non-ConfigParams value ends the run with
        // subcode 60204 before a timer or listener is started.
        if (!(params instanceof ConfigParams)) {
            DCLog.error(TAG, "startConfig params error.");
            errorCode = new DCErrorCode("ParamsError", 101602);
            errorCode.setMsg("configParams error:").setSubcode(60204);
            notifyDeviceInfo(null);
            return;
        }
        this.configParams = (ConfigParams)params;

        // TextUtils.isEmpty is true for null as well as "", so both fail with subcode 60201.
        if (TextUtils.isEmpty(this.configParams.productKey)) {
            errorCode = new DCErrorCode("ParamsError", 101602).setMsg("productKey=empty").setSubcode(60201);
            notifyDeviceInfo(null);
            return;
        }

        // Set before the timer starts, so errorCode holds a timeout code until a later stage
        // refines or replaces it.
        errorCode = new DCErrorCode("ProvisionTimeout", 101617);
        startProvisionTimer();
        setDeviceFoundListener(new DeviceFoundListener() {
            @Override
            public void onDeviceFound(DeviceInfo deviceInfo) {
                if (deviceInfo == null) {
                    return;
                }
                if (configParams == null) {
                    return;
                }
                // Found devices are acted on only while waitForResult is true. It is set to
                // false on the first match, so later reports of the same device are ignored.
                if (!waitForResult.get()) {
                    DCLog.debug(TAG, "provision finished return.");
                    return;
                }

                // Both productKey and deviceName must equal the requested enrollee; any other
                // device is only logged and the wait continues.
                if (StringUtils.isEqual(deviceInfo.productKey, configParams.productKey) && StringUtils.isEqual(deviceInfo.deviceName, configParams.deviceName)) {
                    DCLog.info(TAG, "onDeviceFound Zero Provision Success.");
                    PerformanceLog.trace(TAG, "connectap");
                    reportDeviceInfoWithToken(deviceInfo, DeviceReportTokenType.APP_TOKEN);
                    // Cleared before notifying, so another report arriving while the callback runs
                    // returns early at the waitForResult check.
                    waitForResult.set(false);
                    removeDeviceFoundListener();
                    notifyDeviceInfo(deviceInfo);
                    stopConfig();
                } else {
                    DCLog.info(TAG, "onDeviceFound Zero otherDeviceInfo=" + deviceInfo);
                }
            }
        });

        // The request runs on the executor and its Future is kept so that cancelEnrolleeRequest and
        // stopConfig can interrupt it.
        enrolleeRequestTask = ExecutorHelper.submit(new Runnable() {
            private void requestEnrollee() {
                DCLog.debug(TAG, "startConfig requestEnrollee data=" + configParams);

                // errorCode is null if stopConfig already ran; otherwise the subcode marks that
                // the run stopped at the request stage.
                if (errorCode != null) {
                    errorCode.setSubcode(61719).setMsg("requestEnrolleeTimeout");
                }

                IoTRequest request = new IoTRequestBuilder()
                        .setApiVersion("1.0.2")
                        .setPath("/awss/enrollee/connect")
                        .setAuthType("iotAuth")
                        .addParam("regDeviceName", configParams.regDeviceName)
                        .addParam("regProductKey", configParams.regProductKey)
                        .addParam("enrolleeDeviceName", configParams.deviceName)
                        .addParam("enrolleeProductKey", configParams.productKey)
                        .build();

                PerformanceLog.trace(TAG, "reqEnrollee");
                cancelRequestTask(taskHandle);
                // The handle returned by send replaces taskHandle. cancelRequestTask above closes
                // the previous request.
                taskHandle = IoTApiClient.getInstance().send(request, new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest request, Exception e) {
                        PerformanceLog.trace(TAG, "reqEnrolleeResult", PerformanceLog.getJsonObject("result", "fail"));
                        TimeRecorder.record("endTime-requestEnrollee", String.valueOf(System.currentTimeMillis()));
                        // The exception text goes into the message, and the caller is told no
                        // device was provisioned.
                        errorCode = new DCErrorCode("NetworkError", 101601).setSubcode(60109).setMsg("ZApiClientError:" + e);
                        notifyDeviceInfo(null);
                    }

                    @Override
                    public void onResponse(IoTRequest request, IoTResponse response) {
                        TimeRecorder.record("endTime-requestEnrollee", String.valueOf(System.currentTimeMillis()));
                        // A 200 code means only that the cloud accepted the request; the device
                        // still has to be found by the listener or the backup checks.
                        if (response != null && response.getCode() == 200) {
                            PerformanceLog.trace(TAG, "reqEnrolleeResult", PerformanceLog.getJsonObject("result", "success", "alinkid", IoTApiClient.getInstance().getAlinkId(response)));
                            DCLog.info(TAG, "Zero requestEnrollee success.");
                            applyBackupCheckTypes(EnumSet.of(BackupCheckType.CHECK_COAP_GET, BackupCheckType.CHECK_APP_TOKEN));
                            // Backup checks start at once, with a zero delay, using CoAP get and
                            // app-token checks.
                            startBackupCheck(true, 0L);

                            if (errorCode != null) {
                                // If the timer fires after this point, the error says neither an
                                // AP connection nor a token check succeeded.
                                errorCode.setSubcode(61709).setMsg("noConnectApOrCheckTokenSuccess");
                            }
                            return;
                        }

                        PerformanceLog.trace(TAG, "reqEnrolleeResult", PerformanceLog.getJsonObject("result", "fail", "alinkid", IoTApiClient.getInstance().getAlinkId(response)));
                        DCLog.error(TAG, "ZeroRequestEnrolleeFail request=" + IoTApiClient.getInstance().requestToString(request) + ",response=" + IoTApiClient.getInstance().responseToString(response));

                        // A null response gets the fixed subcode 60603; otherwise the response
                        // code becomes the subcode, so a response with code 401 reports subcode
                        // 401 with its localized message.
                        if (response == null) {
                            errorCode = new DCErrorCode("ServerError", 101606).setSubcode(60603).setMsg("getCipherError");
                        } else {
                            errorCode = new DCErrorCode("ServerError", 101606).setSubcode(response.getCode()).setMsg(response.getLocalizedMsg());
                        }
                        notifyDeviceInfo(null);
                    }
                });

            }

            @Override
            public void run() {
                // Pairs with the endTime record made in both onFailure and onResponse.
                TimeRecorder.record("startTime-requestEnrollee", String.valueOf(System.currentTimeMillis()));
                requestEnrollee();
            }
        });
    }

    @Override
    public void stopConfig() {
        DCLog.debug(TAG, "stopConfig");
        // Tears down, in turn, the cloud request, the backup checks, the executor task, the timer
        // and the listener, all started by startConfig.
        cancelRequestTask(taskHandle);
        stopBackupCheck();
        cancelEnrolleeRequest();
        // With errorCode null, the null checks in requestEnrollee and onResponse skip updating it
        // after a stop.
        errorCode = null;
        stopProvisionTimer();
        removeDeviceFoundListener();
    }

    /**
     * cancel(true) interrupts a running task; a finished task is left alone, and the field is
     * reset to null in every case.
     */
    private void cancelEnrolleeRequest() {
        if (enrolleeRequestTask != null && !enrolleeRequestTask.isDone()) {
            enrolleeRequestTask.cancel(true);
        }
        enrolleeRequestTask = null;
    }

    @Override
    public void onSettings(Map settings) {

    }
}
