package com.aliyun.iot.ilop.demo.page.bean.zhiyang;

/**
 * One reported property: its value and the time it was reported.
 */
public class VentO2 {
    private double value;
    private long time;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }
}
