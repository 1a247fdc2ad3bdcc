/*
 * A reported-property type that inherits all its state and accessors from TextProperty.
 */
package com.aliyun.iot.ilop.demo.page.bean.zhiyang;

public class Modthr extends TextProperty {
}
