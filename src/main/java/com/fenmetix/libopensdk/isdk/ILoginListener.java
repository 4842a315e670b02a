/*
 * Callback that receives a login result code, the user info and a reason string.
 */
package com.fenmetix.libopensdk.isdk;

import com.fenmetix.libopensdk.model.OpenSDKUserInfo;

/**
 * 登录结果回调
 *
 */
public interface ILoginListener {

    void onLoginResult(int resultCode, OpenSDKUserInfo userInfo, String reason);
}
