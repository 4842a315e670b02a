/*
 * An eagerly created singleton holds one listener. Each public method maps a user-flow outcome
 * such as init, login, account switch or logout to a UserAction. It serializes the payload, then
 * the private callback logs the pair and forwards the action's code. Results reported before
 * setListener runs are only logged.
 */
package com.fenmetix.libsupersdk.asdk;

import com.fenmetix.libsupersdk.constants.UserAction;
import com.fenmetix.libsupersdk.isdk.ISDKListener;
import com.fenmetix.libsupersdk.model.AppUserInfo;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.supersdk.utils.LogUtil;

/**
 * Tells the game's user listener (set by SuperSDK.init) each user result: its UserAction code and
 * the JSON of its data ("{}" when there is none).
 */
public class UserSDKCallback {
    private static final UserSDKCallback instance = new UserSDKCallback();
    private ISDKListener listener;

    public static UserSDKCallback getInstance() {
        return instance;
    }

    public void setListener(ISDKListener listener) {
        this.listener = listener;
    }

    public void initSuccess() {
        callback(UserAction.INIT_SUCCESS, "{}");
    }

    public void initFail(ErrorInfo errorInfo) {
        callback(UserAction.INIT_FAIL, errorInfo.toJson());
    }

    public void loginSuccess(AppUserInfo userInfo) {
        callback(UserAction.LOGIN_SUCCESS, userInfo.toJson());
    }

    /**
     * Login failure comes in two forms: this one carries the user data, and the overload below
     * carries only an error.
     */
    public void loginFail(AppUserInfo userInfo) {
        callback(UserAction.LOGIN_FAIL, userInfo.toJson());
    }

    public void loginFail(ErrorInfo errorInfo) {
        callback(UserAction.LOGIN_FAIL, errorInfo.toJson());
    }

    public void accountSwitchSuccess(AppUserInfo userInfo) {
        callback(UserAction.ACCOUNTSWITCH_SUCCESS, userInfo.toJson());
    }

    public void accountSwitchFail(AppUserInfo userInfo) {
        callback(UserAction.ACCOUNTSWITCH_FAIL, userInfo.toJson());
    }

    public void loginCancel() {
        callback(UserAction.LOGIN_CANCEL, "{}");
    }

    public void logoutSuccess() {
        callback(UserAction.LOGOUT_SUCCESS, "{}");
    }

    private void callback(UserAction action, String json) {
        LogUtil.d("UserSDKCallback: " + action + " " + json);
        // With no listener the result is dropped and is never replayed.
        if (listener != null) {
            listener.onCallback(action.actionCode, json);
        }
    }
}
