// Stand-in for SmartRefreshLayout 1.x (not served by any registry); the work is handed on to the
// served AndroidX kernel (io.github.scwang90:refresh-layout-kernel).
package com.scwang.smartrefresh.layout.api;

/**
 * Declares no methods in this stub, unlike the 1.x interface, which declares the layout's setters
 * and finish calls.
 */
public interface RefreshLayout {
}
