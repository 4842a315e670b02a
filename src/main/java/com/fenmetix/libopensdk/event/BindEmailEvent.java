/*
 * SuperSDKEvent subclass whose setters store a token and an open id under the data keys "token"
 * and "open_id".
 */
package com.fenmetix.libopensdk.event;

import com.fenmetix.libsupersdk.event.SuperSDKEvent;

public class BindEmailEvent extends SuperSDKEvent {

    public void setToken(String token) {
        setData("token", token);
    }

    public void setOpenId(String openId) {
        setData("open_id", openId);
    }
}
