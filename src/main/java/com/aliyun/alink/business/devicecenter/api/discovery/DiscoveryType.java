/*
 * Discovery kinds: the first three start BLE scanning, LOCAL_ONLINE_DEVICE the LAN chain.
 */
package com.aliyun.alink.business.devicecenter.api.discovery;

public enum DiscoveryType {
    BLE_ENROLLEE_DEVICE,
    COMBO_SUBTYPE_0X03_DEVICE,
    COMBO_SUBTYPE_0X04_DEVICE,
    LOCAL_ONLINE_DEVICE
}
