package com.aliyun.alink.business.devicecenter;

import java.util.Map;

/**
 * A way of provisioning a device. A run's params are a ConfigParams; each strategy takes them
 * under the params type it declares.
 */
public interface ConfigStrategy {
    /**
     * With a ConfigParams argument, Java picks this most specific overload first.
     */
    void startConfig(ConfigCallback callback, ConfigStrategyParams2 params);

    void startConfig(ConfigCallback callback, ConfigParams2 params);

    void startConfig(ConfigCallback callback, BaseConfigParams params);

    void stopConfig();

    void onParams(Map params);

    void onSettings(Map settings);
}
