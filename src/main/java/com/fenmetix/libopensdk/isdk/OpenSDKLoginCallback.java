package com.fenmetix.libopensdk.isdk;

/**
 * 登录回调
 *
 */
public interface OpenSDKLoginCallback extends ILoginListener {
}
