package com.fenmetix.libopensdk.api;

import android.app.Activity;
import android.content.Intent;

import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.libopensdk.ui.RealNameActivity;
import com.fenmetix.opensdk.OpenSDKInst;

/**
 * Reads a login answer as a User. When the login went through, this is where the session starts:
 * the account is kept and saved for auto login, the SDK counts as logged in, and the game's login
 * callback gets LOGIN_SUCCESS, unless the real-name check is on and the account is not yet
 * verified, then RealNameActivity asks for it and reports the success itself.
 */
public class UserHandler implements ApiHandler<User> {

    @Override
    public User handle(AResData resData) {
        User user = new User(resData);
        if (user.isOk()) {
            OpenSDKInst inst = OpenSDKInst.instance();
            OpenSDKUserInfo userInfo = new OpenSDKUserInfo(user.getOpenId(), user.getToken(), user.getNickName(),
                    inst.getOauthType(), true);
            // Kept in memory and saved with auto login on, so the next start can skip the login
            // screen.
            inst.setUserInfo(userInfo);
            inst.saveUserInfo(userInfo);
            // Marked logged in before the callback or the real-name screen runs, so either one
            // sees the session.
            inst.setLogin(true);
            // Only the exact string "true" turns the check on; a missing or other value counts as
            // off.
            if ("true".equals(DataManager.getInstance().getConfigInfo().getRealNameConfig("switch")) && !user.isReal()) {
                Activity activity = inst.getActivity();
                activity.startActivity(new Intent(activity, RealNameActivity.class));
            } else {
                inst.getLoginCallback().onLoginResult(OpenSDKUserAction.LOGIN_SUCCESS.actionCode, userInfo, "");
            }
        }
        return user;
    }
}
