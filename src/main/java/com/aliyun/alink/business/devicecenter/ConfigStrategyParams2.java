/*
 * The params level ConfigParams extends; adds nothing to ConfigParams2.
 */
package com.aliyun.alink.business.devicecenter;

public class ConfigStrategyParams2 extends ConfigParams2 {
}
