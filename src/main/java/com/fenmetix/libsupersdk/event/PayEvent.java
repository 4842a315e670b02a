/*
 * Event holding a PaymentData in a mutable field; subscribers get null unless the poster set it
 * before posting.
 */
package com.fenmetix.libsupersdk.event;

import com.fenmetix.libsupersdk.model.PaymentData;

/**
 * Carries the payment the game asked for.
 */
public class PayEvent extends SuperSDKEvent {
    private PaymentData paymentData;

    public PaymentData getPaymentData() {
        return paymentData;
    }

    public void setPaymentData(PaymentData paymentData) {
        this.paymentData = paymentData;
    }
}
