// Stand-in for the IoT SDK's credential manager (not served by any registry): the identity of the
// account signed in on the cloud stand-in.
package com.aliyun.iot.aep.sdk.credential.IotCredentialManager;

import com.aliyun.iot.aep.sdk.framework.AApplication;

import standin.Cloud;

public class IoTCredentialManageImpl {
    private static final IoTCredentialManageImpl INSTANCE = new IoTCredentialManageImpl();

    public static IoTCredentialManageImpl getInstance(AApplication application) {
        return INSTANCE;
    }

    public String getIoTIdentity() {
        return Cloud.getInstance().currentAccount();
    }
}
