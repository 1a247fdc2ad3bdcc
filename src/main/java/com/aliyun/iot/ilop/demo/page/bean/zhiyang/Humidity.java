/*
 * Adds nothing to IntProperty, so it keeps the int value and report time.
 */
package com.aliyun.iot.ilop.demo.page.bean.zhiyang;

public class Humidity extends IntProperty {
}
