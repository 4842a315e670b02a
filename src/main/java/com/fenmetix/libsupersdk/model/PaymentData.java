package com.fenmetix.libsupersdk.model;

import com.fenmetix.libsupersdk.constants.DataKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * A checked payment as the create-order request carries it, under the DataKeys.Payment names.
 */
public class PaymentData {
    private final Map<String, String> data;

    public PaymentData(SSDKPayInfo payInfo) {
        // This is a copy, so later changes to the SSDKPayInfo do not reach the request.
        data = new HashMap<>(payInfo.getData());
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getPaymentType() {
        // This is "" unless the game set a payment type, because SSDKPayInfo starts it at "".
        return data.get(DataKeys.Payment.PAYMENT_TYPE);
    }
}
