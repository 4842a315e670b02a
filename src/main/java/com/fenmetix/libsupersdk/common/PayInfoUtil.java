/*
 * Deprecated entry points for creating an order. Both log the request and delegate to
 * SDKUtil.createOrder.
 */
package com.fenmetix.libsupersdk.common;

import com.fenmetix.libsupersdk.model.PaymentData;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.libsupersdk.util.SDKUtil;

import java.util.Collections;
import java.util.Map;

public class PayInfoUtil {

    public final static String CREATE_ORDER_REQUEST_PATH = "/pay/createOrder";
    private static final String TAG = "SuperSDK";

    @Deprecated
    public synchronized static void doRequest(PaymentData paymentData, IInfoListener listener) {
        // Collections.EMPTY_MAP is a shared, raw, immutable map, so the callee cannot add entries
        // to extra on this path. The nested call takes the class lock again, which Java allows
        // because the lock is reentrant.
        doRequest(paymentData, Collections.EMPTY_MAP, listener);
    }

    @Deprecated
    public synchronized static void doRequest(PaymentData paymentData, Map<String, String> extra, IInfoListener listener) {
        LogUtil.d(TAG, "Create Order Request.");
        SDKUtil.createOrder(paymentData, extra, listener);
    }
}
