package com.fenmetix.libopensdk.event;

/**
 * 检查登录
 */
public class LoginCheckEvent extends SuperSDKEvent {
}
