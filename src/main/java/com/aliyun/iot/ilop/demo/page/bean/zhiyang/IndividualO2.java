/*
 * An IntProperty subtype with no members of its own, distinct by type alone.
 */
package com.aliyun.iot.ilop.demo.page.bean.zhiyang;

public class IndividualO2 extends IntProperty {
}
