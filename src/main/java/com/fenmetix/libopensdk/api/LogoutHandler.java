package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.opensdk.OpenSDKInst;

/**
 * Reads the answer to switching account as a User; when it went through, the saved account is
 * cleared so the next login shows the login screen.
 */
public class LogoutHandler implements ApiHandler<User> {

    @Override
    public User handle(AResData resData) {
        User user = new User(resData);
        if (user.isOk()) {
            // One empty info is both saved and set, so memory and storage agree on "nobody".
            OpenSDKUserInfo userInfo = new OpenSDKUserInfo();
            OpenSDKInst.instance().saveUserInfo(userInfo);
            OpenSDKInst.instance().setUserInfo(userInfo);
            OpenSDKInst.instance().setLogin(false);
            // Cleared too, so a following login does not carry the old type.
            OpenSDKInst.instance().setOauthType("");
        }
        return user;
    }
}
