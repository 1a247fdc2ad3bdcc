/*
 * Immutable holder for one device-sharing record, carrying the same fourteen fields as
 * SharedNoticeBean.Data but without a list item type.
 */
package com.aliyun.iot.ilop.demo.page.bean

data class SharedDeviceInfoBean(
    val batchId: String,
    val categoryImage: String,
    val description: String,
    val deviceName: String,
    val gmtCreate: String,
    val gmtModified: String,
    val initiatorAlias: String,
    val isReceiver: Int,
    val productName: String,
    val receiverAlias: String,
    val recordId: String,
    val status: Int,
    val targetId: String,
    val targetType: String
)
