package unnamed;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.ilop.demo.page.bean.DeviceInfoBean;

import java.util.List;

/**
 * The home tab's device-list request callback, with the UI steps its runnables run.
 */
public interface DeviceListCallback extends IoTCallback {
    /**
     * DeviceListUpdateRunnable calls this, so it runs wherever that runnable is posted.
     */
    void updateDevices(List<DeviceInfoBean> dataBeans);

    /**
     * ErrorMessageRunnable calls this with the message it was built with.
     */
    void showErrorMessage(String message);
}
