package unnamed;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;

/**
 * The home tab's unbind request callback, with the failure toast its runnable shows.
 */
public interface UnbindCallback extends IoTCallback {
    /**
     * Being an IoTCallback, it can be passed as the callback to EqSettingHelp.requestUnbind.
     */
    void showUnbindFailedToast();
}
