package com.fenmetix.libsupersdk.event;

/**
 * Posted after the SuperSDK server has verified a login.
 */
public class LoginSuccessEvent extends SuperSDKEvent {
    /**
     * Stays null unless setSupersdkUid runs before the event is posted.
     */
    private String supersdkUid;

    public String getSupersdkUid() {
        return supersdkUid;
    }

    public void setSupersdkUid(String supersdkUid) {
        this.supersdkUid = supersdkUid;
    }
}
