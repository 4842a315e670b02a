package com.fenmetix.libsupersdk.model;

import com.fenmetix.libsupersdk.constants.DataKeys;
import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SuperSDK server's answer about an order: {"status":"ok", "data":{order_id, supersdk_uid,
 * product_id, product_count, product_name, order_amount, pay_status, ...}} or {"status":"fail",
 * "error_no", "error_msg"}. An answer that cannot be read gets SERVER_RESPONSE_FORMAT_ILLEGAL.
 */
public class PayInfo extends AResData {

    public PayInfo(AResData resData) {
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
                data.putAll(JSONUtil.getMapFromJSONObj(object.getJSONObject(DataKeys.DATA)));
            } else {
                setErrorNo(object.optString(DataKeys.Error.ERROR_NO));
                setErrorMsg(object.optString(DataKeys.Error.ERROR_MSG));
            }
        } catch (JSONException e) {
            setFail();
            setError(ErrorAction.SERVER_RESPONSE_FORMAT_ILLEGAL, "Json parse error");
            LogUtil.e("PayInfo", e);
        }
    }

    public String getOrderId() {
        return String.valueOf(getData(DataKeys.Payment.ORDER_ID));
    }

    public String getSuperSDKUid() {
        return String.valueOf(getData(DataKeys.Payment.SUPERSDK_UID));
    }

    public String getProductId() {
        return String.valueOf(getData(DataKeys.Payment.PRODUCT_ID));
    }

    public String getProductCount() {
        return String.valueOf(getData(DataKeys.Payment.PRODUCT_COUNT));
    }

    public String getProductName() {
        return String.valueOf(getData(DataKeys.Payment.PRODUCT_NAME));
    }

    public String getOrderAmount() {
        return String.valueOf(getData(DataKeys.Payment.ORDER_AMOUNT));
    }
}
