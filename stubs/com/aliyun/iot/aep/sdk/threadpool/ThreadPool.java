// Stand-in for the IoT SDK's thread pool (not served by any registry): the main-thread handler.
package com.aliyun.iot.aep.sdk.threadpool;

import android.os.Handler;
import android.os.Looper;

public class ThreadPool {
    public static class MainThreadHandler extends Handler {
        private MainThreadHandler() {
            super(Looper.getMainLooper());
        }

        public static MainThreadHandler getInstance() {
            return new MainThreadHandler();
        }
    }
}
