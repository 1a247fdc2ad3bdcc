package com.aliyun.iot.ilop.demo.page.bean.zhiyang;

/**
 * One reported property: its value and the time it was reported.
 */
public class Modtwo {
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
