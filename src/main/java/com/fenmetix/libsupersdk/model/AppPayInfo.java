package com.fenmetix.libsupersdk.model;

import com.fenmetix.libsupersdk.constants.DataKeys;

/**
 * The game's view of an order: its fields and its pay status (NEW, SUCCESS or FAIL).
 */
public class AppPayInfo extends AResData {

    public AppPayInfo(PayInfo payInfo) {
        data.putAll(payInfo.getData());
        if (payInfo.isOk()) {
            setOk();
        }
        // The error number and message are copied even when the order succeeded, so whatever
        // PayInfo holds carries over.
        setErrorNo(payInfo.getErrorNo());
        setErrorMsg(payInfo.getErrorMsg());
    }

    public String getPayStatus() {
        return String.valueOf(getData(DataKeys.Payment.PAY_STATUS));
    }
}
