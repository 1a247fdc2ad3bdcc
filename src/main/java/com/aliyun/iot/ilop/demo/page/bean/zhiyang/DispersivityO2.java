/*
 * DispersivityO2 reading, typed as an IntProperty with nothing added.
 */
package com.aliyun.iot.ilop.demo.page.bean.zhiyang;

public class DispersivityO2 extends IntProperty {
}
