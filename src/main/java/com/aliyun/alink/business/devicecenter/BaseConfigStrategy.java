/*
 * Runs the lifecycle of one provisioning attempt for subclasses: startProvisionTimer arms the flag
 * and the timer, the backup checks poll the cloud and the LAN every 2 seconds and pass matches to
 * the found-device listener, and notifyDeviceInfo delivers one result and stops both tasks. The
 * waitForResult flag gates the timeout, the checks and found, so clearing it silences them even
 * while their tasks are still scheduled. The timer and backup-task futures are guarded by the
 * instance monitor; the token map is static and shared by every strategy in the process.
 */
package com.aliyun.alink.business.devicecenter;

import android.text.TextUtils;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.business.devicecenter.config.model.BackupCheckType;
import com.aliyun.alink.business.devicecenter.config.model.DeviceReportTokenType;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPRequest;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * What the provisioning strategies share: one run's params, callback, error and running flag, the
 * overall timeout, the backup checks that confirm a provisioned device (its token on the cloud, or
 * its answer on the LAN) and the found-device listener they feed, and the record of provisioned
 * devices and their tokens.
 */
public abstract class BaseConfigStrategy implements ConfigStrategy {
    private static final String TAG = "BaseConfigStrategy";
    /**
     * Keyed "productKey/deviceName"; shared by all instances and never cleared here, so a token
     * outlives the run that recorded it.
     */
    private static final Map<String, String> reportedTokens = new ConcurrentHashMap<>();

    public DCErrorCode errorCode;
    public ConfigParams configParams;
    public ConfigCallback configCallback;
    /**
     * Read from executor threads by onTimeout, runBackupChecks and found; false makes each of them
     * return without acting.
     */
    public AtomicBoolean waitForResult = new AtomicBoolean(false);
    public ApiRequestHandle taskHandle;

    private volatile DeviceFoundListener deviceFoundListener;
    private volatile EnumSet<BackupCheckType> backupChecks = EnumSet.noneOf(BackupCheckType.class);
    /**
     * Tokens the cloud check returned in the current run, keyed like reportedTokens; cleared each
     * time a run's timer starts.
     */
    private final Map<String, String> checkedTokens = new ConcurrentHashMap<>();
    /**
     * The callback last given a result; a run whose configCallback is this same object gets no
     * second result.
     */
    private volatile ConfigCallback reportedTo;
    private Future<?> timer;
    private Future<?> backupTask;

    /** The token of a device provisioned in this process, or null. */
    public static String reportedToken(String productKey, String deviceName) {
        return reportedTokens.get(productKey + "/" + deviceName);
    }

    // --- the ConfigStrategy forms: a call with a ConfigParams reaches the form a strategy overrides

    @Override
    public void startConfig(ConfigCallback callback, ConfigStrategyParams2 params) {
        // ConfigStrategyParams2 extends ConfigParams2, which extends BaseConfigParams, so these
        // casts always succeed and each form forwards to the next wider one; a strategy overriding
        // only the BaseConfigParams form still receives calls made to all three.
        startConfig(callback, (ConfigParams2) params);
    }

    @Override
    public void startConfig(ConfigCallback callback, ConfigParams2 params) {
        startConfig(callback, (BaseConfigParams) params);
    }

    @Override
    public void startConfig(ConfigCallback callback, BaseConfigParams params) {
        DCLog.error(TAG, "startConfig not supported by " + getClass().getSimpleName());
        // Reached only when the strategy overrides no form: fails at once with code 101602,
        // subcode 60204.
        callback.onResult(false, null, new DCErrorCode("ParamsError", 101602).setSubcode(60204).setMsg("startConfig not supported"));
    }

    @Override
    public void onParams(Map params) {
    }

    @Override
    public void onSettings(Map settings) {
    }

    // --- begin a run: flags and the overall timer

    public synchronized void startProvisionTimer() {
        waitForResult.set(true);
        checkedTokens.clear();
        // Cancels a timer left from an earlier run so that only one can fire.
        stopTimer();
        // A missing params object or a non-positive timeout falls back to 60 seconds: timeout 0
        // gives 60, timeout 90 gives 90.
        int timeout = configParams == null || configParams.timeout <= 0 ? 60 : configParams.timeout;
        timer = ExecutorHelper.schedule(this::onTimeout, timeout, TimeUnit.SECONDS);
    }

    private void onTimeout() {
        if (!waitForResult.get()) {
            return;
        }
        DCLog.warn(TAG, "provision timeout, error=" + errorCode);
        // With null, notifyDeviceInfo reports errorCode if a step set one, else the
        // ProvisionTimeout error; stopConfig then lets the subclass tear down.
        notifyDeviceInfo(null);
        stopConfig();
    }

    private synchronized void stopTimer() {
        if (timer != null) {
            // cancel(false) does not interrupt a timeout already running; that run finishes, and
            // notifyDeviceInfo skips it if the same callback was already given a result.
            timer.cancel(false);
            timer = null;
        }
    }

    // --- end a run

    public void cancelTimeout() {
        stopTimer();
    }

    public void resetState() {
        // Leaves the timer scheduled; when it fires, onTimeout sees false and returns.
        waitForResult.set(false);
        stopBackupCheck();
        deviceFoundListener = null;
    }

    public void releaseResources() {
        stopTimer();
        stopBackupCheck();
    }

    public void resetParams() {
        configParams = null;
        configCallback = null;
        waitForResult.set(false);
    }

    public void stopProvisionTimer() {
        stopTimer();
        waitForResult.set(false);
    }

    public synchronized void stopBackupCheck() {
        if (backupTask != null) {
            backupTask.cancel(false);
            backupTask = null;
        }
    }

    // --- pending requests

    public void cancelRequestTask(ApiRequestHandle handle) {
        if (handle != null) {
            handle.cancel();
        }
    }

    public void cancelCoapRequest(AlcsCoAPRequest request, long id) {
        CoapClient.getInstance().cancel(id);
    }

    // --- results

    /** Reports the run's result once: the device, or with null the current error. */
    public void notifyDeviceInfo(DeviceInfo deviceInfo) {
        // Fields are read once up front, so a concurrent resetParams cannot null them between the
        // check and the call.
        ConfigCallback cb = configCallback;
        DCErrorCode err = errorCode;
        if (deviceInfo == null && err == null) {
            err = new DCErrorCode("ProvisionTimeout", 101617).setMsg("provisionTimeout");
        }
        synchronized (this) {
            // Reports at most once per callback object; with no callback, as after resetParams,
            // nothing is reported.
            if (cb == null || cb == reportedTo) {
                return;
            }
            reportedTo = cb;
        }
        stopTimer();
        stopBackupCheck();
        // Called outside the lock; success is exactly deviceInfo != null, and an error goes only
        // with a failure.
        cb.onResult(deviceInfo != null, deviceInfo, deviceInfo != null ? null : err);
    }

    public void notifyStatus(ProvisionStatus status) {
        ConfigCallback cb = configCallback;
        if (cb != null) {
            cb.onStatus(status);
        }
    }

    public void reportDeviceInfoWithToken(DeviceInfo deviceInfo, DeviceReportTokenType type) {
        String key = deviceInfo.productKey + "/" + deviceInfo.deviceName;
        ConfigParams p = configParams;
        // An APP_TOKEN report uses the app's bindToken when one is set; otherwise, and for other
        // types, it uses the token the cloud check returned, if any. deviceInfo must not be null.
        String token = type == DeviceReportTokenType.APP_TOKEN && p != null && p.bindToken != null
                ? p.bindToken : checkedTokens.get(key);
        if (token != null) {
            reportedTokens.put(key, token);
        }
        DCLog.info(TAG, "provisioned " + key + " tokenType=" + type);
    }

    // --- found devices and backup checks

    public void setDeviceFoundListener(DeviceFoundListener listener) {
        deviceFoundListener = listener;
    }

    public void removeDeviceFoundListener() {
        deviceFoundListener = null;
    }

    public void applyBackupCheckTypes(EnumSet<BackupCheckType> types) {
        // Copies the set, so later changes by the caller do not reach the checks; the volatile
        // field lets the running task see the new set.
        backupChecks = EnumSet.copyOf(types);
    }

    /** Starts the backup checks after delayMs, then every 2 seconds while the run lasts. */
    public synchronized void startBackupCheck(boolean start, long delayMs) {
        // Cancels any earlier backup task first, so start false only stops.
        stopBackupCheck();
        if (start) {
            // With delayMs 5000 the checks run at 5, 7, 9 seconds and on, until stopBackupCheck or
            // a result cancels them; per ScheduledExecutorService, a run that throws ends the
            // repeats.
            backupTask = ExecutorHelper.scheduleAtFixedRate(this::runBackupChecks, delayMs, 2000L, TimeUnit.MILLISECONDS);
        }
    }

    private void runBackupChecks() {
        ConfigParams p = configParams;
        if (p == null || !waitForResult.get()) {
            return;
        }
        // A zero-config enrollee, when given, is the device checked for, instead of productKey and
        // deviceName.
        boolean enrollee = !TextUtils.isEmpty(p.enrolleeProductKey);
        final String productKey = enrollee ? p.enrolleeProductKey : p.productKey;
        final String deviceName = enrollee ? p.enrolleeDeviceName : p.deviceName;
        EnumSet<BackupCheckType> checks = backupChecks;
        boolean appToken = checks.contains(BackupCheckType.CHECK_APP_TOKEN);
        // The cloud check needs a device name; it sends bindToken only for CHECK_APP_TOKEN and
        // null for the cloud-token check.
        if ((appToken || checks.contains(BackupCheckType.CHECK_CLOUD_TOKEN)) && !TextUtils.isEmpty(deviceName)) {
            IoTApiClient.getInstance().checkToken(productKey, deviceName, appToken ? p.bindToken : null, new IoTCallback() {
                @Override
                public void onFailure(IoTRequest request, Exception e) {
                    DCLog.warn(TAG, "token check failed: " + e);
                }

                @Override
                public void onResponse(IoTRequest request, IoTResponse response) {
                    // Only a 200 answer whose data is a JSON object counts; its token field, which
                    // optString gives as an empty string when absent, is kept for
                    // reportDeviceInfoWithToken.
                    if (response.getCode() != 200 || !(response.getData() instanceof org.json.JSONObject)) {
                        return;
                    }
                    checkedTokens.put(productKey + "/" + deviceName, ((org.json.JSONObject) response.getData()).optString("token"));
                    found(productKey, deviceName, null);
                }
            });
        }
        if (checks.contains(BackupCheckType.CHECK_COAP_GET)) {
            LocalDiscoverChain.queryOnce(true, (type, devices) -> {
                for (DeviceInfo info : devices) {
                    // LAN answers match on product key alone, so any device of that product found
                    // there is reported, along with its MAC.
                    if (StringUtils.isEqual(productKey, info.productKey)) {
                        found(info.productKey, info.deviceName, info.mac);
                    }
                }
            });
        }
    }

    private void found(String productKey, String deviceName, String mac) {
        DeviceFoundListener listener = deviceFoundListener;
        // A found device is dropped when no listener is set or the run has ended.
        if (listener == null || !waitForResult.get()) {
            return;
        }
        DeviceInfo info = new DeviceInfo();
        info.productKey = productKey;
        info.deviceName = deviceName;
        info.mac = mac;
        listener.onDeviceFound(info);
    }

}
