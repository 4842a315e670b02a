package com.fenmetix.libopensdk.event;

import com.fenmetix.libsupersdk.event.SuperSDKEvent;

/**
 * A login button was tapped: carries its login type (e.g. "office_tmp") and the screen as context.
 */
public class LoginEvent extends SuperSDKEvent {

    /**
     * Empty until setLoginType is called.
     */
    private String loginType = "";

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
