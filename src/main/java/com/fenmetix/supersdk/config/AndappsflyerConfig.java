/*
 * String constants for AppsFlyer: names of two configuration entries, five event names and six
 * event parameter names. Every value matches the corresponding constant in AndFacebookConfig, and
 * each AF_ parameter drops the prefix in its value, so AF_ROLE_LEVEL holds "ROLE_LEVEL".
 */
package com.fenmetix.supersdk.config;

/**
 * Appsflyer广告点击唤醒安装参数配置文件
 */
public class AndappsflyerConfig {

    /**
     * The value is the name of the configuration entry, not the key itself.
     */
    public static final String APPSFLYER_DEV_KEY = "appsflyer_dev_key";//权限码
    public static final String GCM_PROJECT_NUMBER = "gcm_project_number";//FCM发送人ID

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
    /**
     * 数据统计的key值
     */
    /**
     * 区服id号
     */
    public static final String AF_SERVER_ID = "SERVER_ID";
    /**
     * 角色id号
     */
    public static final String AF_ROLE_ID = "ROLE_ID";
    /**
     * 角色名称
     */
    public static final String AF_ROLE_NAME = "ROLE_NAME";
    /**
     * 等级
     */
    public static final String AF_ROLE_LEVEL = "ROLE_LEVEL";
    /**
     * 定单金额
     */
    public static final String AF_ORDER_AMOUNT = "ORDER_AMOUNT";
    /**
     * 货币类型
     */
    public static final String AF_CURRENCY_TYPE = "CURRENCY_TYPE";
}
