/*
 * String names for analytics fields and event types. Most values are lower-case field names, while
 * LOGIN, REGIST, PAY and BIG_APP_ID hold upper-case values.
 */
package com.fenmetix.supersdk.common;

public class BigDataKey {
    public static final String TYPE = "type";
    public static final String CHANNEL = "channel";
    public static final String ZONE = "zone";
    public static final String APPID = "appid";
    public static final String TIME = "time";
    public static final String SIGN = "sign";
    public static final String CTIME = "ctime";
    /**
     * These upper-case values only equal text in exactly the same case, because Java string
     * comparison is case-sensitive.
     */
    public static final String LOGIN = "LOGIN";
    public static final String PLAYER_ID = "playerid";
    public static final String ORDERID = "orderid";
    public static final String DEVICE_ID = "deviceid";
    public static final String REGIST = "REGIST";
    public static final String AMOUNT = "amount";
    public static final String PAY = "PAY";
    public static final String SUPERSDKUID = "supersdkuid";
    public static final String BIG_APP_ID = "BIG_APP_ID";
}
