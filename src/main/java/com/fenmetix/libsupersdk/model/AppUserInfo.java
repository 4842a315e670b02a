package com.fenmetix.libsupersdk.model;

/**
 * The game's view of a login check: the user's fields, or the error number and message.
 */
public class AppUserInfo extends AResData {

    public AppUserInfo(UserInfo userInfo) {
        // All of the user's fields pass through; ok is set only when the check succeeded.
        data.putAll(userInfo.getData());
        if (userInfo.isOk()) {
            setOk();
        }
        setErrorNo(userInfo.getErrorNo());
        setErrorMsg(userInfo.getErrorMsg());
    }
}
