/*
 * Inherits the String value and report time from TextProperty, adding nothing.
 */
package com.aliyun.iot.ilop.demo.page.bean.zhiyang;

public class Modfou extends TextProperty {
}
