/*
 * CuO2Flow reading, typed as DoubleProperty: a double value and its time.
 */
package com.aliyun.iot.ilop.demo.page.bean.zhiyang;

public class CuO2Flow extends DoubleProperty {
}
