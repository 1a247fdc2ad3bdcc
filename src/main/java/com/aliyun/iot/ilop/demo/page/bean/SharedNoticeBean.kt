/*
 * Wraps a list of sharing records, each of which can serve as a MultiItemEntity row whose type is
 * read from isReceiver.
 */
package com.aliyun.iot.ilop.demo.page.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SharedNoticeBean(
    val data: List<Data>,
) {
    /**
     * equals, hashCode and copy use only the constructor fields, because itemType is declared in
     * the body.
     */
    data class Data(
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
        val targetType: String,
    ) : MultiItemEntity {

        // The item type always follows isReceiver, whatever was set before.
        override var itemType: Int = 0
            get() {
                // Writing into the backing field means any earlier setter value is lost on the
                // next read; for example, after setting 5 with isReceiver 1, itemType reads 1.
                field = isReceiver
                return field
            }
    }
}
