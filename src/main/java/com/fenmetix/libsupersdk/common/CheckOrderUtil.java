/*
 * Logs an order-status query, then passes the uid, order id, extra map and listener unchanged to
 * HttpManager.checkOrder while holding the class lock.
 */
package com.fenmetix.libsupersdk.common;

import com.fenmetix.libsupersdk.manager.HttpManager;
import com.fenmetix.supersdk.utils.LogUtil;

import java.util.Map;

public class CheckOrderUtil {
    private static final String TAG = "SuperSDK";

    public synchronized static void doRequest(String superSdkUid, String orderId, Map<String, String> extra,
                                              IInfoListener listener) {
        LogUtil.d(TAG, "Query Order Status Request.");
        HttpManager.checkOrder(superSdkUid, orderId, extra, listener);
    }
}
