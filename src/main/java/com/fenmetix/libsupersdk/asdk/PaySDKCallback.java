/*
 * An eagerly created singleton holds one listener. Each public method picks a PayAction and
 * serializes its payload, then the private callback logs the pair and forwards the action's code.
 * A result reported before setListener runs is only logged.
 */
package com.fenmetix.libsupersdk.asdk;

import com.fenmetix.libsupersdk.constants.PayAction;
import com.fenmetix.libsupersdk.isdk.ISDKListener;
import com.fenmetix.libsupersdk.model.AppPayInfo;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.model.PayInfo;
import com.fenmetix.supersdk.utils.LogUtil;

/**
 * Tells the game's pay listener (set by SuperSDK.init) each pay result: its PayAction code and the
 * JSON of the order or error ("{}" when there is none).
 */
public class PaySDKCallback {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final PaySDKCallback instance = new PaySDKCallback();
    private ISDKListener listener;

    public static PaySDKCallback getInstance() {
        return instance;
    }

    public void setListener(ISDKListener listener) {
        this.listener = listener;
    }

    public void paySuccess(AppPayInfo payInfo) {
        callback(PayAction.PAY_SUCCESS, payInfo.toJson());
    }

    public void payWaitCheck(AppPayInfo payInfo) {
        callback(PayAction.PAY_WAIT_CHECK, payInfo.toJson());
    }

    /**
     * This overload reports a failure with the order's data; the ErrorInfo overload below reports
     * one with only an error.
     */
    public void payFail(PayInfo payInfo) {
        callback(PayAction.PAY_FAIL, payInfo.toJson());
    }

    public void payFail(ErrorInfo errorInfo) {
        callback(PayAction.PAY_FAIL, errorInfo.toJson());
    }

    public void payCancel() {
        callback(PayAction.PAY_CANCEL, "{}");
    }

    private void callback(PayAction action, String json) {
        LogUtil.d("PaySDKCallback: " + action + " " + json);
        // With no listener the result is dropped. It is not queued for a listener set later.
        if (listener != null) {
            listener.onCallback(action.actionCode, json);
        }
    }
}
