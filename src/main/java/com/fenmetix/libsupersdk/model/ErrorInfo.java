package com.fenmetix.libsupersdk.model;

import com.fenmetix.libsupersdk.constants.ErrorAction;

/**
 * A failure the SDK reports itself: the ErrorAction's number and a message.
 */
public class ErrorInfo extends AResData {

    public ErrorInfo(ErrorAction action, String msg) {
        // Always a failure; the error number comes from the ErrorAction.
        setFail();
        setError(action, msg);
    }
}
