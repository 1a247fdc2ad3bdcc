package com.aliyun.iot.ilop.demo.page.bean.zhiyang;

/**
 * A reported property with a String value, and the time it was reported.
 */
public class TextProperty {
    /**
     * Null when unset, unlike IntProperty, where an unset value reads 0.
     */
    private String value;
    private long time;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }
}
