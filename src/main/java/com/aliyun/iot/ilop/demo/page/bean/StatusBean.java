package com.aliyun.iot.ilop.demo.page.bean;

/**
 * A device's online status as PanelDevice.getStatus answers it; status 1 is online.
 */
public class StatusBean {
    private int code;
    /**
     * null when the reply has no data; check before getStatus.
     */
    private DataBean data;

    public static class DataBean {
        private int status;
        private long time;

        public int getStatus() {
            return status;
        }

        public long getTime() {
            return time;
        }
    }

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }
}
