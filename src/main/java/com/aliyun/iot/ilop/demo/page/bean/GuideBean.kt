/*
 * Immutable data class of copy strings, icon strings, an order number, a strategy and a product
 * key.
 */
package com.aliyun.iot.ilop.demo.page.bean

data class GuideBean(
    val alertMessage: String,
    val buttonCopywriting: String,
    val dnCopywriting: String,
    val dnGuideIcon: String,
    val helpCopywriting: String,
    val helpIcon: String,
    val helpTitle: String,
    val order: Int,
    val productKey: String,
    val strategy: String
)
