/*
 * Enum of error codes, each carrying a number in errorNo. A static block fills a SparseArray from
 * values() once when the class loads, so a number can be turned back into its constant.
 */
package com.fenmetix.libsupersdk.constants;

import android.util.SparseArray;

public enum ErrorAction {

    // sdk 支付
    PAY_NETWORK_ERROR(3001), PAY_INFO_INCOMPLETE(3002), PAY_PAYING(3003), PAY_USERINFO_FAIL(3004),
    NEED_UPDATE(3005),

    //通用错误码
    //sdk 用戶
    USER_INFO_NULL(10001),
    SDK_PAY_FAIL(10002),
    LOCAL_CONFIG_ERROR(10003),
    GET_USERINFO_FAILED(10004),
    GET_USERINFO_FROMSERVER_INCOMPLETE(10005),
    SERVER_RESPONSE_FORMAT_ILLEGAL(10006),
    SDK_LOGIN_FAILED(10007),
    GET_ORDERID_ERROR(10008),
    SDK_LOGOUT_FAILED(10009),
    SDK_INIT_FAILED(10010),
    SDK_TOKEN_INVALID(10011),
    //sdk 支付
    SSDKPAYINFO_INCOMPLETE(10012),
    //採集數據
    ILLEGAL_SUPERSDK_UID(10013),
    //初始化
    GET_SDKCONFIG_FAILED(10014),
    //網絡
    NETWORK_TIME_OUT(10015),
    SDK_ACCOUNT_SWITCH_FAIL_WITH_LOGIN_WINDOW(10016),
    SDK_LOGIN_FAIL_AUTO_LOGIN(10017);

    /**
     * The number is stored boxed, and map.put unboxes it to an int key.
     */
    public Integer errorNo;
    ErrorAction(int code) {
        this.errorNo = code;
    }
    private static SparseArray<ErrorAction> map = new SparseArray<ErrorAction>();
    static {
        for(ErrorAction errorAction:ErrorAction.values()) {
            map.put(errorAction.errorNo, errorAction);
        }
    }

    /**
     * This overloads the compiler-made valueOf(String). An unlisted number such as 3006 returns
     * null, because SparseArray.get gives null for a missing key.
     */
    public static ErrorAction valueOf(int actionCode) {
        return map.get(actionCode);
    }
}
