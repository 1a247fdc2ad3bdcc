/*
 * An IntProperty subtype with no members of its own, distinct by type alone.
 */
package com.aliyun.iot.ilop.demo.page.bean.zhiyang;

public class SpO2 extends IntProperty {
}
