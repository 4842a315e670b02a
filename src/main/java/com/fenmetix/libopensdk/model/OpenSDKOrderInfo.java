/*
 * Holds one order as plain text fields filled in through setters. Nothing here parses, checks or
 * defaults a value, so any field left unset stays null, and the amount, count and currency reach
 * their readers exactly as the game wrote them.
 */
package com.fenmetix.libopensdk.model;

import java.io.Serializable;

/**
 * An order the game hands to OpenSDK.pay; Serializable so PayActivity gets it as an intent extra.
 */
public class OpenSDKOrderInfo implements Serializable {

    /**
     * Every field is a String, which is what lets the whole order be serialized into the intent
     * extra.
     */
    private String cpPrivateInfo;
    private String cpOrderId;
    private String notifyUrl;
    private String productCount;
    private String payType;
    private String productId;
    private String productName;
    private String currency;
    /**
     * The amount as text, e.g. "0.99"; this class never turns it into a number.
     */
    private String orderAmount;
    private String uid;

    public void setCpPrivateInfo(String cpPrivateInfo) {
        this.cpPrivateInfo = cpPrivateInfo;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
