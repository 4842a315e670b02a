package com.fenmetix.libopensdk.event;

import com.fenmetix.libsupersdk.event.SuperSDKEvent;

/**
 * 支付停止
 *
 */
public class PayFinishedEvent extends SuperSDKEvent {
}
