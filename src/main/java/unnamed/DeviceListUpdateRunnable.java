/*
 * Wraps one updateDevices call, passing the callback the device list captured at construction, so
 * the update can be posted and run later.
 */
package unnamed;

import com.aliyun.iot.ilop.demo.page.bean.DeviceInfoBean;

import java.util.List;

public class DeviceListUpdateRunnable implements Runnable {
    private final DeviceListCallback callback;
    private final List<DeviceInfoBean> dataBeans;

    public DeviceListUpdateRunnable(DeviceListCallback callback, List<DeviceInfoBean> dataBeans) {
        this.callback = callback;
        this.dataBeans = dataBeans;
    }

    @Override
    public void run() {
        // The list handed over is the same one captured in the constructor.
        callback.updateDevices(dataBeans);
    }
}
