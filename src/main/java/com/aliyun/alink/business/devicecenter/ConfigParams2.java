/*
 * Middle of the params chain between BaseConfigParams and ConfigStrategyParams2.
 */
package com.aliyun.alink.business.devicecenter;

public class ConfigParams2 extends BaseConfigParams {
}
