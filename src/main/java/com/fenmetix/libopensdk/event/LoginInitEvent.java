package com.fenmetix.libopensdk.event;

import com.fenmetix.libsupersdk.event.SuperSDKEvent;

/**
 * 初始化登录
 *
 */
public class LoginInitEvent extends SuperSDKEvent {
}
