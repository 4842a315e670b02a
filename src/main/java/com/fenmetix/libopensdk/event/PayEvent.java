package com.fenmetix.libopensdk.event;

import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;
import com.fenmetix.libsupersdk.event.SuperSDKEvent;

/**
 * A pay platform was chosen: carries the order, the pay type (e.g. "google") and the screen as
 * context.
 */
public class PayEvent extends SuperSDKEvent {

    /**
     * No order is held until setOrderInfo is called; payType starts empty.
     */
    private OpenSDKOrderInfo orderInfo;
    private String payType = "";

    public OpenSDKOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OpenSDKOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
