package com.fenmetix.libsupersdk.sdk;

import com.fenmetix.libsupersdk.model.UserInfo;

/**
 * Holds the channel's user SDK, which is told each verified user. No channel in this build hands
 * one in, so there is none.
 */
public class SDKContainer {
    /**
     * The instance is created eagerly, so instance() needs no locking.
     */
    private static final SDKContainer instance = new SDKContainer();
    /**
     * This is never assigned here, so callers must check it for null before handing it a user.
     */
    private UserSDK mUserSDK = null;

    public interface UserSDK {
        void setUserInfo(UserInfo userInfo);
    }

    public static SDKContainer instance() {
        return instance;
    }

    public UserSDK getUserSDK() {
        return mUserSDK;
    }
}
