// Plain stand-in for the host app's page router: the host's pages are not rebuilt here.
// "page/scan" plays the camera scan: it hands the code named by the system property "zx.scan.code"
// to the registered scan plugins. Any other URL (a plugin page) opens nothing and returns to the
// caller at once with RESULT_CANCELED under its request code.
package com.aliyun.iot.aep.component.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.aep.component.scan.ScanManager;

import java.lang.reflect.Method;

public class Router {
    public static final String SCAN_CODE_SETTING = "zx.scan.code";
    private static final Router INSTANCE = new Router();

    public static Router getInstance() {
        return INSTANCE;
    }

    public void toUrl(Context context, String url) {
        open(null, url, -1);
    }

    public void toUrlForResult(Activity activity, String url, int requestCode) {
        open(activity, url, requestCode);
    }

    public void toUrlForResult(Activity activity, String url, int requestCode, Bundle bundle) {
        // The bundle is ignored here, so no extras reach the opened page, unlike a real router,
        // which passes them on.
        open(activity, url, requestCode);
    }

    private void open(Activity caller, String url, int requestCode) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if ("page/scan".equals(url)) {
                String code = System.getProperty(SCAN_CODE_SETTING);
                if (code != null) {
                    ScanManager.getInstance().dispatch(code);
                }
            }
            if (caller != null && requestCode >= 0) {
                deliverResult(caller, requestCode);
            }
        });
    }

    private static void deliverResult(Activity caller, int requestCode) {
        try {
            Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, android.content.Intent.class);
            method.setAccessible(true);
            method.invoke(caller, requestCode, Activity.RESULT_CANCELED, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
