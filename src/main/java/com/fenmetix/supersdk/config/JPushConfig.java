/*
 * Two string names and one int message code, MSG_SET_ALIAS, for push handling.
 */
package com.fenmetix.supersdk.config;

public class JPushConfig {
    public static final String UNITY_OBJECT = "unityObj";
    public static final String PUSH_CALLBACK = "pushCallback";
    public static final int MSG_SET_ALIAS = 1001;
}
