/*
 * Centered XPopup dialog shown for an offline device; its body is inflated from the
 * pop_device_offline layout.
 */
package com.aliyun.iot.ilop.demo.view

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.jaltezo.zx.R

/**
 * @description 设备离线弹窗
 */
class OfflinePopup(context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.pop_device_offline
    }
}
