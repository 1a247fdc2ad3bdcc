// Stand-in for the host app's scan component (not served by any registry): a plugin that takes
// the scanned codes it understands.
package com.aliyun.iot.aep.component.scan;

public interface IScanPlugin {
    /** Returns true when the plugin handled the code. */
    boolean onScanResult(String code);
}
