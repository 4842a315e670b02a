package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.opensdk.OpenSDKInst;

/**
 * Reads the check of the saved account (or an account the web pages bound) as a User. When the
 * account is valid its fresh open id, token and nickname are kept and saved; it does not log in,
 * the auto-login screens do.
 */
public class LocalUserCheckHandler implements ApiHandler<User> {

    @Override
    public User handle(AResData resData) {
        User user = new User(resData);
        if (user.isOk()) {
            OpenSDKInst inst = OpenSDKInst.instance();
            // The oauth type comes from the current session, not from the answer. Auto login stays
            // on.
            OpenSDKUserInfo userInfo = new OpenSDKUserInfo(user.getOpenId(), user.getToken(), user.getNickName(),
                    inst.getOauthType(), true);
            // setLogin is not called here; only the account is refreshed.
            inst.setUserInfo(userInfo);
            inst.saveUserInfo(userInfo);
        }
        return user;
    }
}
