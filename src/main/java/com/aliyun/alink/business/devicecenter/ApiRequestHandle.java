package com.aliyun.alink.business.devicecenter;

/**
 * A cloud request in flight; once cancelled its answer is dropped.
 */
public class ApiRequestHandle {
    /**
     * Volatile because cancel() and the callback check may run on different threads.
     */
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
