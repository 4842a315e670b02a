/*
 * Turns a raw response wrapper into the outcome of a password-reset request. A successful response
 * stores nothing beyond its status, while a failed one also keeps the error number and message.
 */
package com.fenmetix.libopensdk.model;

import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.supersdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordInfo extends AResData {

    public ForgetPasswordInfo(AResData data) {
        super();

        if (data.isOk()) {
            try {
                JSONObject resObj = new JSONObject(
                        String.valueOf(data.getData("jsonData")));
                setStatus(resObj.getString("status"));

                // Only a non-OK status reads error_msg and error_no. If either is absent, the
                // JSONException path marks the result as a parse failure.
                if (!isOk()) {
                    setErrorMsg(resObj.getString("error_msg"));
                    setErrorNo(resObj.getString("error_no"));
                }
            } catch (JSONException e) {
                setFail();
                setError(OpenSDKErrorAction.SDK_JSON_PARSE_ERROR, "Json parse error");
                e.printStackTrace();
                LogUtil.e("ForgetPassword", e);
            }
        } else {
            setNetworkFail();
            setErrorNo(data.getErrorNo());
            setErrorMsg(data.getErrorMsg());
        }


    }

}
