package com.fenmetix.libopensdk.event;

import com.fenmetix.libsupersdk.event.SuperSDKEvent;

/**
 * A login method failed; the login screen shows its message.
 */
public class LoginFailEvent extends SuperSDKEvent {

    private String errorMsg;

    /**
     * The message is held as given, with no default text in its place.
     */
    public LoginFailEvent(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
