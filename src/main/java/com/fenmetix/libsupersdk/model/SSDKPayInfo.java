/*
 * Collects a payment request as string pairs in one mutable map, which getData hands out directly,
 * so later setter calls and any writes through that map change the same payment. The constructor
 * seeds only the four optional keys with "". The required keys stay absent until their setters
 * run, and isComplete is the check that they were all given. Setters store whatever they get, null
 * included, and nothing here checks a value except isComplete.
 */
package com.fenmetix.libsupersdk.model;

import android.text.TextUtils;

import com.fenmetix.libsupersdk.constants.DataKeys;
import com.fenmetix.libsupersdk.util.TypeCheckUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The payment the game asks for, under the DataKeys.Payment names. The optional order id, notice
 * URL, payment type and currency stay empty unless the game sets them.
 */
public class SSDKPayInfo {
    /**
     * Keys are DataKeys.Payment names. HashMap accepts null values, so a setter given null stores
     * null, and isComplete treats that the same as a key never set.
     */
    private final Map<String, String> data = new HashMap<>();

    public SSDKPayInfo() {
        // Seeding "" keeps these four keys present in any copy of the map, such as the one
        // PaymentData takes, even when the game never sets them.
        data.put(DataKeys.Payment.CP_ORDER_ID, "");
        data.put(DataKeys.Payment.NOTICE_URL, "");
        data.put(DataKeys.Payment.PAYMENT_TYPE, "");
        data.put(DataKeys.Payment.CURRENCY_TYPE, "");
    }

    /**
     * Complete when the user, product, game user and server are named, at least one product is
     * bought and the amount is a number of zero or more.
     */
    public boolean isComplete() {
        for (String key : new String[]{DataKeys.Payment.SUPERSDK_UID, DataKeys.Payment.PRODUCT_ID,
                DataKeys.Payment.PRODUCT_NAME, DataKeys.Payment.GAME_UID, DataKeys.Payment.SERVER_ID}) {
            // TextUtils.isEmpty is true for null and for "", so both an unset key and an empty
            // value fail. The first failing key ends the loop with false.
            if (TextUtils.isEmpty(data.get(key))) {
                return false;
            }
        }
        // Reached only after all five names pass. With &&, a failing count skips the amount check.
        return TypeCheckUtil.checkIsInt(data.get(DataKeys.Payment.PRODUCT_COUNT), 1)
                && TypeCheckUtil.checkIsDouble(data.get(DataKeys.Payment.ORDER_AMOUNT));
    }

    /**
     * The live map, not a copy. PaymentData copies it, so later changes here do not reach a
     * PaymentData already made.
     */
    public Map<String, String> getData() {
        return data;
    }

    public void setUid(String value) {
        data.put(DataKeys.Payment.SUPERSDK_UID, value);
    }

    public void setProductId(String value) {
        data.put(DataKeys.Payment.PRODUCT_ID, value);
    }

    public void setProductCount(String value) {
        data.put(DataKeys.Payment.PRODUCT_COUNT, value);
    }

    public void setProductName(String value) {
        data.put(DataKeys.Payment.PRODUCT_NAME, value);
    }

    public void setGameUid(String value) {
        data.put(DataKeys.Payment.GAME_UID, value);
    }

    public void setServerId(String value) {
        data.put(DataKeys.Payment.SERVER_ID, value);
    }

    public void setOrderAmount(String value) {
        data.put(DataKeys.Payment.ORDER_AMOUNT, value);
    }

    /**
     * Role, balance and app data are optional. isComplete never reads them, so they are sent only
     * when the game set them.
     */
    public void setRoleId(String value) {
        data.put(DataKeys.Payment.ROLE_ID, value);
    }

    public void setRoleName(String value) {
        data.put(DataKeys.Payment.ROLE_NAME, value);
    }

    public void setRoleGrade(String value) {
        data.put(DataKeys.Payment.ROLE_GRADE, value);
    }

    public void setRoleBalance(String value) {
        data.put(DataKeys.Payment.ROLE_BALANCE, value);
    }

    public void setAppData(String value) {
        data.put(DataKeys.Payment.APP_DATA, value);
    }

    /**
     * Overwrites the "" seeded by the constructor. The same holds for the notice URL, payment type
     * and currency setters.
     */
    public void setCpOrderId(String value) {
        data.put(DataKeys.Payment.CP_ORDER_ID, value);
    }

    public void setNoticeUrl(String value) {
        data.put(DataKeys.Payment.NOTICE_URL, value);
    }

    public void setPaymentType(String value) {
        data.put(DataKeys.Payment.PAYMENT_TYPE, value);
    }

    public void setCurrency(String value) {
        data.put(DataKeys.Payment.CURRENCY_TYPE, value);
    }
}
