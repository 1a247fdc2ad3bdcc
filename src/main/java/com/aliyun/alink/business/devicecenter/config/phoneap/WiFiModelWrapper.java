/*
 * Wraps a list of WiFiModel entries in one wifiList field.
 */
package com.aliyun.alink.business.devicecenter.config.phoneap;

import com.aliyun.alink.business.devicecenter.api.hotspot.WiFiModel;

import java.util.List;

public class WiFiModelWrapper {
    public List<WiFiModel> wifiList;
}
