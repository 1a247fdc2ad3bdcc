// Stand-in for the host app's scan component (not served by any registry): keeps the registered
// plugins and hands a scanned code to them in turn until one takes it.
package com.aliyun.iot.aep.component.scan;

import java.util.LinkedHashMap;
import java.util.Map;

public class ScanManager {
    private static final ScanManager INSTANCE = new ScanManager();
    private final Map<String, IScanPlugin> plugins = new LinkedHashMap<>();

    public static ScanManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerPlugin(String name, IScanPlugin plugin) {
        plugins.put(name, plugin);
    }

    public synchronized void unRegisterPlugin(String name) {
        plugins.remove(name);
    }

    /** Called by the scan page with the code the camera read. */
    public synchronized boolean dispatch(String code) {
        for (IScanPlugin plugin : plugins.values()) {
            if (plugin.onScanResult(code)) {
                return true;
            }
        }
        return false;
    }
}
