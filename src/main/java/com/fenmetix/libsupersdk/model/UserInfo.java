/*
 * Turns an AResData answer into a login result: the inherited readAnswer yields the user object,
 * or null when there is none. Only five named fields are copied, and the getters read them back
 * through String.valueOf.
 */
package com.fenmetix.libsupersdk.model;

import com.fenmetix.libsupersdk.constants.DataKeys;

import org.json.JSONObject;

/**
 * The SuperSDK server's answer to a login check: {"status", "data":{supersdk_uid, supersdk_token,
 * sdk_uid, app_data, ...}} or {"status":"fail", "error_no", "error_msg"}.
 */
public class UserInfo extends AResData {

    public UserInfo(AResData resData) {
        JSONObject user = readAnswer(resData, "UserInfo");
        if (user != null) {
            // Only these five keys are kept, and any other field in the answer is dropped; PayInfo
            // instead copies its whole data object. optString gives "" for a missing key, so each
            // of the five is set even when the server left it out.
            for (String key : new String[]{DataKeys.User.SUPERSDK_UID, DataKeys.User.SUPERSDK_TOKEN,
                    DataKeys.User.SDK_UID, DataKeys.User.APP_DATA, DataKeys.User.IS_BIND_USER}) {
                setData(key, user.optString(key));
            }
        }
    }

    public String getSuperSDKUid() {
        return String.valueOf(getData(DataKeys.User.SUPERSDK_UID));
    }

    public String getSuperSDKToken() {
        return String.valueOf(getData(DataKeys.User.SUPERSDK_TOKEN));
    }

    public String getSdkUid() {
        return String.valueOf(getData(DataKeys.User.SDK_UID));
    }

    public String getAppData() {
        return String.valueOf(getData(DataKeys.User.APP_DATA));
    }
}
