// Plain stand-in for the IoT SDK's sign-in service: login signs in the one local account named by
// the system property "zx.account" (default owner@zx.local) on the cloud stand-in.
package com.aliyun.iot.aep.sdk.login;

import android.os.Handler;
import android.os.Looper;

import standin.Cloud;

public class LoginBusiness {
    public static final String ACCOUNT_SETTING = "zx.account";

    public static boolean isLogin() {
        return Cloud.getInstance().currentAccount() != null;
    }

    public static void login(ILoginCallback callback) {
        Cloud.getInstance().signIn(System.getProperty(ACCOUNT_SETTING, "owner@zx.local"));
        new Handler(Looper.getMainLooper()).post(callback::onLoginSuccess);
    }
}
