/*
 * Converts a raw response wrapper into a captcha result. It parses "jsonData", stores "status",
 * then keeps either the "interval" value or the server's error_msg and error_no. A failed wrapper
 * becomes a network failure with its error number and message copied.
 */
package com.fenmetix.libopensdk.model;

import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.supersdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaInfo extends AResData {

    public CaptchaInfo(AResData data) {
        super();
        if (data.isOk()) {
            try {
                JSONObject resObj = new JSONObject(
                        String.valueOf(data.getData("jsonData")));
                setStatus(resObj.getString("status"));

                if (isOk()) {
                    // getLong throws JSONException when "interval" is missing or not numeric,
                    // which sends control to the parse-error handler.
                    long interval = resObj.getLong("interval");
                    setInterval(interval);
                } else {
                    setErrorMsg(resObj.getString("error_msg"));
                    setErrorNo(resObj.getString("error_no"));
                }
            } catch (JSONException e) {
                setFail();
                setError(OpenSDKErrorAction.SDK_JSON_PARSE_ERROR, "Json parse error");
                e.printStackTrace();
                LogUtil.e("CaptchaInfo", e);
            }
        } else {
            setNetworkFail();
            setErrorNo(data.getErrorNo());
            setErrorMsg(data.getErrorMsg());
        }
    }

    public String getInterval() {
        return String.valueOf(getData("interval"));
    }

    public void setInterval(long interval) {
        // Stored as text, so an interval of 60 is kept as "60" and getInterval returns that same
        // string.
        data.put("interval", String.valueOf(interval));
    }

}
