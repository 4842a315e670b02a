package com.fenmetix.libopensdk.event;

import com.fenmetix.libsupersdk.event.SuperSDKEvent;

/**
 * A payment failed: the server's error number (may be empty) and the message.
 */
public class PayFailEvent extends SuperSDKEvent {

    private String errorCode = "";
    private String errorMsg;

    /**
     * Leaves the error number empty, for failures that came with no number.
     */
    public PayFailEvent(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public PayFailEvent(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
