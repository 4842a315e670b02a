package com.fenmetix.libopensdk.event;

import com.fenmetix.libsupersdk.event.SuperSDKEvent;

/**
 * 检查登录
 */
public class LoginCheckEvent extends SuperSDKEvent {
}
