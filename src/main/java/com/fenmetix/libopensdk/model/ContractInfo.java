/*
 * Builds a contract-text result from a raw response wrapper. On wrapper success it parses
 * "jsonData", stores "status", and keeps either the "considerations_message" text or the server's
 * error fields. On wrapper failure it records a network failure carrying the wrapper's error
 * number and message.
 */
package com.fenmetix.libopensdk.model;

import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.supersdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractInfo extends AResData{

    public ContractInfo(AResData data) {
        super();
        if (data.isOk()) {
            try {
                JSONObject resObj = new JSONObject(
                        String.valueOf(data.getData("jsonData")));
                setStatus(resObj.getString("status"));

                if (isOk()) {
                    // A response with an OK status but no "considerations_message" key throws here
                    // and is reported as a JSON parse error.
                    String content = resObj.getString("considerations_message");
                    setContract(content);
                } else {
                    setErrorMsg(resObj.getString("error_msg"));
                    setErrorNo(resObj.getString("error_no"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                setFail();
                setError(OpenSDKErrorAction.SDK_JSON_PARSE_ERROR, "Json parse error");
                LogUtil.e("gameContract", e);
            }
        } else {
            setNetworkFail();
            setErrorNo(data.getErrorNo());
            setErrorMsg(data.getErrorMsg());
        }

    }

    public String getContract() {
        // If the lookup yields null, String.valueOf returns the text "null" rather than null.
        return String.valueOf(getData("considerations_message"));
    }

    private void setContract(String contract) {
        setData("considerations_message", contract);
    }
}
