package com.fenmetix.libopensdk.event;

/**
 * 支付停止
 *
 */
public class PayFinishedEvent extends SuperSDKEvent {
}
