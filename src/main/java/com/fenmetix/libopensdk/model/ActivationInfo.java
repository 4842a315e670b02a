/*
 * Turns a raw response wrapper into an activation result. When the wrapper reports success, its
 * "jsonData" text is parsed and "status" is stored. Then either the code inside
 * "activation_code_status" or the server's error_msg and error_no are kept. A wrapper failure is
 * recorded as a network failure with its error fields copied.
 */
package com.fenmetix.libopensdk.model;

import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.supersdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationInfo extends AResData {
    public ActivationInfo(AResData data) {
        super();
        if (data.isOk()) {
            try {
                JSONObject resObj = new JSONObject(
                        String.valueOf(data.getData("jsonData")));
                setStatus(resObj.getString("status"));
                // Runs only after the parsed status is stored. A missing key in either branch
                // throws JSONException and ends in the parse-error handler.
                if (isOk()) {
                    JSONObject codeObj = resObj.getJSONObject("activation_code_status");
                    setActivationCode(codeObj.getString("code"));
                } else {
                    setErrorMsg(resObj.getString("error_msg"));
                    setErrorNo(resObj.getString("error_no"));
                }
            } catch (JSONException e) {
                setFail();
                setError(OpenSDKErrorAction.SDK_JSON_PARSE_ERROR, "Json parse error");
                e.printStackTrace();
                LogUtil.e("ActivationInfo", e);
            }
        } else {
            setNetworkFail();
            setErrorNo(data.getErrorNo());
            setErrorMsg(data.getErrorMsg());
        }
    }

    public void setActivationCode(String code) {
        data.put("code", code);
    }
}
