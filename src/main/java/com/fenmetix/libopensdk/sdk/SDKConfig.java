/*
 * Holds the intent extra key that carries the order from OpenSDKPaySDK to PayActivity.
 */
package com.fenmetix.libopensdk.sdk;

public class SDKConfig {
    public static final String OPENSDK_ORDER_INFO = "opensdk_order_info";
}
