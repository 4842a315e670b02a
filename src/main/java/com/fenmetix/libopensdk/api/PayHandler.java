package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.Payment;

/**
 * Reads an order answer as a Payment.
 */
public class PayHandler implements ApiHandler<Payment> {

    @Override
    public Payment handle(AResData resData) {
        // Builds a Payment from every answer, whatever its status; callers check it.
        return new Payment(resData);
    }
}
