package com.fenmetix.libopensdk.event;

/**
 * 初始化登录
 *
 */
public class LoginInitEvent extends SuperSDKEvent {
}
