/*
 * Represents a payment record that is either built empty and filled through the setters, or built
 * from a raw response wrapper whose "jsonData" is parsed. On an OK status the whole "payment"
 * object becomes the data map, and an optional "extra" object becomes the extra map. Otherwise the
 * server's error fields are stored. The getters read fixed keys such as "id" and "pay_status" and
 * return them as Object.
 */
package com.fenmetix.libopensdk.model;

import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.supersdk.utils.data.JSONUtil;
import com.fenmetix.supersdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Payment extends AResData {

    public Payment() {
        super();
    }

    public Payment(AResData data) {
        super();
        if (data.isOk()) {
            try {
                JSONObject resObj = new JSONObject(
                        String.valueOf(data.getData("jsonData")));
                setStatus(resObj.getString("status"));
                if (isOk()) {
                    JSONObject paymentObj = resObj.getJSONObject("payment");
                    // Replaces the data map with the one built from "payment". Getters such as
                    // getOrderId then read the server's keys directly from it.
                    setData(JSONUtil.getMapFromJSONObj(paymentObj));
                    // The extra object is optional; without it, the extra map stays as the
                    // constructor left it.
                    if (resObj.has("extra")) {
                        setExtra(JSONUtil.getMapFromJSONObj(resObj.getJSONObject("extra")));
                    }
                } else {
                    setErrorMsg(resObj.getString("error_msg"));
                    setErrorNo(resObj.getString("error_no"));
                }
            } catch (JSONException e) {
                // Unlike the other response models, a parse error here is reported as a network
                // failure, with the parse-error action code as its number and a fixed message.
                setNetworkFail();
                setErrorNo(String.valueOf(OpenSDKErrorAction.SDK_JSON_PARSE_ERROR.actionCode));
                setErrorMsg("JSON parse error. 服务器返回的结果不合法");
                e.printStackTrace();
                LogUtil.e("Payment", e);
            }
        } else {
            setNetworkFail();
            setErrorMsg(data.getErrorMsg());
            setErrorNo(data.getErrorNo());
        }

    }

    public Object getOrderId() {
        return getData("id");
    }

    public void setOrderId(String orderId) {
        setData("id", orderId);
    }

    public Object getUid() {
        return getData("uid");
    }

    public void setUid(String uid) {
        setData("uid", uid);
    }

    public Object getProductId() {
        return getData("product_id");
    }

    public void setProductId(String productId) {
        setData("product_id", productId);
    }

    public Object getProductAmount() {
        return getData("product_amount");
    }

    public void setProductAmount(String productAmount) {
        setData("product_amount", productAmount);
    }

    /**
     * Device id and app data have no dedicated setter, so they come from the map set by the
     * response constructor or from direct data edits.
     */
    public Object getDeviceId() {
        return getData("device_id");
    }

    public Object getAppData() {
        return getData("app_data");
    }

    public Object getPayStatus() {
        return getData("pay_status");
    }

    public void setPayStatus(String payStatus) {
        setData("pay_status", payStatus);
    }

    public Object getPayAmount() {
        return getData("pay_amount");
    }

    public void setPayAmount(String payAmount) {
        setData("pay_amount", payAmount);
    }

    public Object getCurrency() {
        return getData("currency");
    }

    public void setCurrency(String currency) {
        setData("currency", currency);
    }

    public Object getPayTime() {
        return getData("pay_time");
    }

    public void setPayTime(String payTime) {
        setData("pay_time", payTime);
    }

}
