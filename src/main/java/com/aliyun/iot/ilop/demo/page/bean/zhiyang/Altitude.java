/*
 * Altitude reading, typed as an IntProperty with no members of its own.
 */
package com.aliyun.iot.ilop.demo.page.bean.zhiyang;

public class Altitude extends IntProperty {
}
