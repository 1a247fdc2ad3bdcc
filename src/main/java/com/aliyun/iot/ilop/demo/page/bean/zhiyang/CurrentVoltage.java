/*
 * CurrentVoltage reading, typed as an IntProperty with nothing added.
 */
package com.aliyun.iot.ilop.demo.page.bean.zhiyang;

public class CurrentVoltage extends IntProperty {
}
