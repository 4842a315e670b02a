package com.fenmetix.libsupersdk.model;

import com.fenmetix.libsupersdk.constants.DataKeys;
import com.fenmetix.supersdk.utils.data.JSONUtil;

import org.json.JSONObject;

/**
 * The SuperSDK server's answer about an order: {"status":"ok", "data":{order_id, supersdk_uid,
 * product_id, product_count, product_name, order_amount, pay_status, ...}} or {"status":"fail",
 * "error_no", "error_msg"}. An answer that cannot be read gets SERVER_RESPONSE_FORMAT_ILLEGAL.
 */
public class PayInfo extends AResData {

    public PayInfo(AResData resData) {
        // When readAnswer gives null, the data stays empty.
        JSONObject payment = readAnswer(resData, "PayInfo");
        if (payment != null) {
            // Every key of the data object is kept, so the getters read only part of what is
            // stored.
            data.putAll(JSONUtil.getMapFromJSONObj(payment));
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
