/*
 * Copies six fields of another Payment into a fresh one, converting each through String.valueOf so
 * that a null value becomes "null".
 */
package com.fenmetix.libopensdk.model;

public class OpenSDKPayInfo extends Payment {

    public OpenSDKPayInfo(Payment payment) {
        super();
        setOrderId(String.valueOf(payment.getOrderId()));
        setProductId(String.valueOf(payment.getProductId()));
        setProductAmount(String.valueOf(payment.getProductAmount()));
        setPayStatus(String.valueOf(payment.getPayStatus()));
        setCurrency(String.valueOf(payment.getCurrency()));
        setPayTime(String.valueOf(payment.getPayTime()));
    }
}
