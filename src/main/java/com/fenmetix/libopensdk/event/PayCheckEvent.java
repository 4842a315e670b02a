package com.fenmetix.libopensdk.event;

/**
 * 检查是否有未完成订单
 *
 */
public class PayCheckEvent extends SuperSDKEvent {
}
