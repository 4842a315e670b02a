/*
 * String constants for the Facebook plugin: two setting names, five event names and six event
 * parameter names. Each event name's value equals its field name. The parameter constants drop the
 * FA_ prefix in their values, so FA_SERVER_ID holds "SERVER_ID". These are the same strings that
 * the AF_ constants in AndappsflyerConfig hold.
 */
package com.fenmetix.supersdk.config;

public class AndFacebookConfig {

    //待初始化fb更新
    public static final String NEED_INIT_FACEBOOK_SDK = "need_init_facebook_sdk";

    /**
     * The constant holds the name of the setting as a String, not the debug switch itself.
     */
    public static final String IS_DEBUG = "fb_plugin_debug_mode";

    /***********事件名称***********/
    /**
     * 登录事件
     */
    public static final String LOGIN_EVENT = "LOGIN_EVENT";
    /**
     * 角色创建事件
     */
    public static final String CREATE_ROLE_EVENT = "CREATE_ROLE_EVENT";
    /**
     * 角色升级事件
     */
    public static final String LEVEL_UP_EVENT = "LEVEL_UP_EVENT";
    /**
     * 支付成功事件
     */
    public static final String PAY_SUCCESS_EVENT = "PAY_SUCCESS_EVENT";
    /**
     * 创建订单事件
     */
    public static final String CREATE_ORDER_EVENT = "CREATE_ORDER_EVENT";

    /***********事件参数名称***********/
    /**
     * 区服id号
     */
    public static final String FA_SERVER_ID = "SERVER_ID";
    /**
     * 角色id号
     */
    public static final String FA_ROLE_ID = "ROLE_ID";
    /**
     * 角色名称
     */
    public static final String FA_ROLE_NAME = "ROLE_NAME";
    /**
     * 等级
     */
    public static final String FA_ROLE_LEVEL = "ROLE_LEVEL";
    /**
     * 定单金额
     */
    public static final String FA_ORDER_AMOUNT = "ORDER_AMOUNT";
    /**
     * 货币类型
     */
    public static final String FA_CURRENCY_TYPE = "CURRENCY_TYPE";
}
