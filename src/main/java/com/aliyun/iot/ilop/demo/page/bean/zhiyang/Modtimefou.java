/*
 * Inherits the int value and report time from IntProperty, adding nothing.
 */
package com.aliyun.iot.ilop.demo.page.bean.zhiyang;

public class Modtimefou extends IntProperty {
}
