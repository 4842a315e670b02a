/*
 * Delivers SDK callback JSON to a named Unity GameObject method through
 * UnityPlayer.UnitySendMessage. The codes only label the callback kind.
 */
package com.fenmetix.supersdk;

import com.fenmetix.supersdk.utils.LogUtil;
import com.unity3d.player.UnityPlayer;

/// <summary>
/// 消息发送器, 将回调消息发送给unity的指定对象与方法
/// </summary>
public class SuperSDKMessager {
    /// 注册UserSDK的回调函数
    public static final int USER_CALLBACK = 1;
    /// 注册PaySDK的回调函数
    public static final int PAY_CALLBACK = 2;
    /// 注册第三方SDK的回调函数
    public static final int PLUGIN_CALLBACK = 3;

    /// 向unity发送消息
    public static void sendMessage(int msgCode, String objectName, String funcName, String jsonData) {
        // msgCode is not used in delivery; the target depends only on objectName and funcName.
        LogUtil.d("SuperSDKMessager", "sendMessage: " + jsonData);
        UnityPlayer.UnitySendMessage(objectName, funcName, jsonData);
    }
}
