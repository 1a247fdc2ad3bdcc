package com.aliyun.iot.ilop.demo.page.bean;

import com.aliyun.iot.ilop.demo.page.bean.zhiyang.Data;

/**
 * A report pushed on the mobile channel: changed properties (items) or a status change. A report
 * without items still has an empty items object, so readers can test each property for null.
 */
public class EventCallbackbean {
    private String iotId;
    private String productKey;
    private String deviceName;
    private Data items = new Data();
    /**
     * null when the report is not a status change; check before getValue.
     */
    private Status status;

    public static class Status {
        private int value;
        private long time;

        public int getValue() {
            return value;
        }

        public long getTime() {
            return time;
        }
    }

    public String getIotId() {
        return iotId;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public Data getItems() {
        return items;
    }

    public Status getStatus() {
        return status;
    }
}
