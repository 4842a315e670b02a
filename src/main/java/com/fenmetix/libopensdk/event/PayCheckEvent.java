package com.fenmetix.libopensdk.event;

import com.fenmetix.libsupersdk.event.SuperSDKEvent;

/**
 * 检查是否有未完成订单
 *
 */
public class PayCheckEvent extends SuperSDKEvent {
}
