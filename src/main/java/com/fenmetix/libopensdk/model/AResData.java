package com.fenmetix.libopensdk.model;

import com.fenmetix.libopensdk.constant.DataKeys;
import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;

import java.util.HashMap;
import java.util.Map;

/**
 * An answer from the OpenSDK server: its status (ok, fail or network fail), error number and
 * message, a data map (ApiClient keeps the raw body under "jsonData") and an extra map.
 */
public abstract class AResData {
    private static final String FAIL = "fail";
    private static final String NETWORK_FAIL = "network_fail";

    protected Map<String, Object> data;
    protected Map<String, String> extra;
    /**
     * Starts as fail, so an answer never marked ok counts as a failure.
     */
    private String status = FAIL;
    private String errorNo = "";
    private String errorMsg = "";

    public AResData() {
        data = new HashMap<>();
        extra = new HashMap<>();
    }

    public Object getData(String key) {
        // A missing key yields an empty string rather than null.
        return data.containsKey(key) ? data.get(key) : "";
    }

    public void setData(String key, String value) {
        data.put(key, value);
    }

    public void setData(Map<String, String> data) {
        // Copies the given map, so later changes to it do not reach this answer.
        this.data = new HashMap<String, Object>(data);
    }

    public void setExtra(Map<String, String> extra) {
        // Keeps the given map itself, not a copy.
        this.extra = extra;
    }

    /**
     * The server's status word; only "ok" counts as ok.
     */
    public void setStatus(String status) {
        // A status matching none of the three words makes isOk, isFail and isNetworkFail all
        // false.
        this.status = status;
    }

    public void setOk() {
        status = DataKeys.OK;
    }

    public void setFail() {
        status = FAIL;
    }

    public void setNetworkFail() {
        status = NETWORK_FAIL;
    }

    public boolean isOk() {
        return DataKeys.OK.equals(status);
    }

    public boolean isFail() {
        return FAIL.equals(status);
    }

    public boolean isNetworkFail() {
        return NETWORK_FAIL.equals(status);
    }

    public String getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(String errorNo) {
        this.errorNo = errorNo;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setError(OpenSDKErrorAction action, String msg) {
        // The code is stored as its decimal string; for example, code 7 becomes "7".
        setErrorNo(String.valueOf(action.actionCode));
        setErrorMsg(msg);
    }
}
