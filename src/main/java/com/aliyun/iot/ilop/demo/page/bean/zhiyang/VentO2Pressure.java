/*
 * A reported-property type that adds nothing to DoubleProperty, so only its type sets it apart.
 */
package com.aliyun.iot.ilop.demo.page.bean.zhiyang;

public class VentO2Pressure extends DoubleProperty {
}
