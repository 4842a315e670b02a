package com.fenmetix.libsupersdk.model;

import com.fenmetix.libsupersdk.constants.DataKeys;
import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.supersdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SuperSDK server's answer to a login check: {"status", "data":{supersdk_uid, supersdk_token,
 * sdk_uid, app_data, ...}} or {"status":"fail", "error_no", "error_msg"}.
 */
public class UserInfo extends AResData {

    public UserInfo(AResData resData) {
        if (!resData.isOk()) {
            setNetworkFail();
            setErrorNo(resData.getErrorNo());
            setErrorMsg(resData.getErrorMsg());
            return;
        }
        try {
            JSONObject object = new JSONObject(String.valueOf(resData.getData(DataKeys.JSON_DATA)));
            setStatus(object.getString(DataKeys.STATUS));
            if (isOk()) {
                JSONObject user = object.getJSONObject(DataKeys.DATA);
                for (String key : new String[]{DataKeys.User.SUPERSDK_UID, DataKeys.User.SUPERSDK_TOKEN,
                        DataKeys.User.SDK_UID, DataKeys.User.APP_DATA, DataKeys.User.IS_BIND_USER}) {
                    setData(key, user.optString(key));
                }
            } else {
                setErrorNo(object.optString(DataKeys.Error.ERROR_NO));
                setErrorMsg(object.optString(DataKeys.Error.ERROR_MSG));
            }
        } catch (JSONException e) {
            setFail();
            setError(ErrorAction.SERVER_RESPONSE_FORMAT_ILLEGAL, "Json parse error");
            LogUtil.e("UserInfo", e);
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
