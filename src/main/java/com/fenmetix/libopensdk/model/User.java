/*
 * Holds the logged-in account's email, token, validate_time value, open id, nickname and real-name
 * flag. These are filled either from an already extracted user JSON object or from a full server
 * response whose status decides between user data and error details.
 */
package com.fenmetix.libopensdk.model;

import android.text.TextUtils;

import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.supersdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class User extends AResData {

    private String email;
    private String token;
    private long validateTime;
    private String openId;
    private String nickName;
    //标记是否已实名
    private boolean isReal;

    /**
     * Fields are set only when both user_info and open_info exist; otherwise email, token and
     * openId stay null and validateTime stays 0. An extra object without nickname throws to the
     * caller.
     */
    public User(JSONObject user) throws JSONException {
        if (user.has("user_info") && user.has("open_info")) {
            JSONObject userInfo = user.getJSONObject("user_info");
            JSONObject openInfo = user.getJSONObject("open_info");

            email = userInfo.getString("email");
            token = openInfo.getString("token");
            validateTime = openInfo.getLong("validate_time");
            openId = openInfo.getString("open_id");
        }
        if (user.has("extra")) {
            nickName = user.getJSONObject("extra").getString("nickname");
        } else {
            nickName = "";
        }
    }

    /**
     * On a non-ok resData, only the network failure and its error details are copied, and every
     * account field stays at its default.
     */
    public User(AResData resData) {
        if (resData.isOk()) {
            try {
                JSONObject object = new JSONObject(String.valueOf(resData.getData("jsonData")));

                setStatus(object.getString("status"));
                // The real-name flag is read before the status check, so it is set even for failed
                // responses. Boolean.valueOf returns true only for "true" in any letter case, and
                // a missing is_real gives false.
                String realname = object.optString("is_real");
                if (TextUtils.isEmpty(realname)) {
                    setReal(false);
                } else {
                    setReal(Boolean.valueOf(realname));
                }

                if (isOk()) {
                    // Unlike the JSONObject constructor, this path requires user, user_info and
                    // open_info; a missing one takes the parse-error path.
                    JSONObject user = object.getJSONObject("user");
                    JSONObject userInfo = user.getJSONObject("user_info");
                    JSONObject openInfo = user.getJSONObject("open_info");

                    email = userInfo.getString("email");
                    token = openInfo.getString("token");
                    validateTime = openInfo.getLong("validate_time");
                    openId = openInfo.getString("open_id");
                    if (user.has("extra")) {
                        nickName = user.getJSONObject("extra").getString("nickname");
                    } else {
                        nickName = "";
                    }

                } else {
                    setErrorMsg(object.getString("error_msg"));
                    setErrorNo(object.getString("error_no"));
                }

            } catch (JSONException e) {
                setFail();
                setError(OpenSDKErrorAction.SDK_JSON_PARSE_ERROR, "Json parse error");
                e.printStackTrace();
                LogUtil.e("User", e);
            }
        } else {
            setNetworkFail();
            setErrorMsg(resData.getErrorMsg());
            setErrorNo(resData.getErrorNo());
        }
    }

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }

    public long getValidateTime() {
        return validateTime;
    }

    public String getOpenId() {
        return openId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isReal() {
        return isReal;
    }

    public void setReal(boolean real) {
        isReal = real;
    }
}
