package com.fenmetix.libsupersdk.isdk;

/**
 * Receives the SDK's results: an action code (UserAction or PayAction) and the JSON of its data.
 */
public interface ISDKListener {
    /**
     * A result without data sends "{}", not an empty string.
     */
    void onCallback(int msgCode, String jsonData);
}
