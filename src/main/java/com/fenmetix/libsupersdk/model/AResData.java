package com.fenmetix.libsupersdk.model;

import com.fenmetix.libsupersdk.constants.DataKeys;
import com.fenmetix.libsupersdk.constants.ErrorAction;

import com.fenmetix.supersdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * An answer from the SuperSDK server: its status (ok, fail or network fail), error number and
 * message, and a data map; HttpManager keeps the raw body under "jsonData".
 */
public abstract class AResData {
    private static final String STATUS_NETWORK_FAIL = "network_fail";

    protected Map<String, Object> data = new HashMap<>();
    /**
     * Starts as fail, so an answer that nobody marks is never taken as ok.
     */
    private String status = DataKeys.STATUS_FAIL;
    private String errorNo = "";
    private String errorMsg = "";

    public Object getData(String key) {
        // A missing key gives "" rather than null, but a key stored with a null value still gives
        // null.
        return data.containsKey(key) ? data.get(key) : "";
    }

    public void setData(String key, Object value) {
        data.put(key, value);
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setOk() {
        status = DataKeys.STATUS_OK;
    }

    public void setFail() {
        status = DataKeys.STATUS_FAIL;
    }

    public void setNetworkFail() {
        status = STATUS_NETWORK_FAIL;
    }

    public boolean isOk() {
        return DataKeys.STATUS_OK.equals(status);
    }

    public boolean isFail() {
        return DataKeys.STATUS_FAIL.equals(status);
    }

    public boolean isNetworkFail() {
        return STATUS_NETWORK_FAIL.equals(status);
    }

    public String getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(String errorNo) {
        this.errorNo = errorNo;
    }

    public void setErrorNo(Integer errorNo) {
        // A null Integer becomes the string "null".
        this.errorNo = String.valueOf(errorNo);
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setError(ErrorAction action, String msg) {
        setErrorNo(action.errorNo);
        setErrorMsg(msg);
    }

    /**
     * What the game is told: the data without the raw body, and the error number and message
     * unless the answer is ok.
     */
    public String toJson() {
        Map<String, Object> json = new HashMap<>(data);
        // The raw body is removed, so the game receives only the parsed fields.
        json.remove(DataKeys.JSON_DATA);
        if (!isOk()) {
            json.put(DataKeys.Error.ERROR_NO, errorNo);
            json.put(DataKeys.Error.ERROR_MSG, errorMsg);
        }
        return new JSONObject(json).toString();
    }

    /**
     * Reads the server's envelope that HttpManager kept under "jsonData" into this answer's status
     * and error fields; returns its "data" object when the status is ok, else null. An answer
     * that cannot be read gets SERVER_RESPONSE_FORMAT_ILLEGAL.
     */
    protected JSONObject readAnswer(AResData resData, String tag) {
        // A transport failure is copied as network fail with its code and message, and the body is
        // never read.
        if (!resData.isOk()) {
            setNetworkFail();
            setErrorNo(resData.getErrorNo());
            setErrorMsg(resData.getErrorMsg());
            return null;
        }
        try {
            // A missing body comes back as "", which fails to parse and ends in the catch.
            JSONObject object = new JSONObject(String.valueOf(resData.getData(DataKeys.JSON_DATA)));
            // getString throws when the status is absent, so an envelope without one counts as
            // illegal format.
            setStatus(object.getString(DataKeys.STATUS));
            if (isOk()) {
                // If an ok answer has no data object, getJSONObject throws, and the catch turns
                // the status from ok back to fail.
                return object.getJSONObject(DataKeys.DATA);
            }
            // optString gives "" for a missing error field.
            setErrorNo(object.optString(DataKeys.Error.ERROR_NO));
            setErrorMsg(object.optString(DataKeys.Error.ERROR_MSG));
        } catch (JSONException e) {
            setFail();
            setError(ErrorAction.SERVER_RESPONSE_FORMAT_ILLEGAL, "Json parse error");
            LogUtil.e(tag, e);
        }
        return null;
    }
}
