/*
 * Holds only compile-time String constants, grouped into static nested classes, with no logic.
 * javac copies such constants into the code that reads them, so a changed value reaches other
 * modules only after they are recompiled. Several groups repeat a string under another name, and
 * changing one copy leaves its twins as they were. Other constants share a name but hold different
 * strings, so always qualify a constant with its class.
 */
package com.fenmetix.libsupersdk.constants;

public class DataKeys {

    /**
     * STATUS_OK and STATUS_FAIL are lowercase words. They differ from the uppercase order states
     * "NEW", "SUCCESS" and "FAIL" in Payment.
     */
    public static final String STATUS = "status";
    public static final String STATUS_OK = "ok";
    public static final String STATUS_FAIL = "fail";

    /**
     * The same string "data" is also defined as LoginInfo.DATA and HttpParams.DATA.
     */
    public static final String DATA = "data";
    public static final String EXTRA = "extra";
    public static final String JSON_DATA = "jsonData";

    /**
     * These strings mix camelCase and snake_case, and some do not match their constant names. When
     * tracing a call, search by the string as well as by the name.
     */
    public static class Function{

        public static final String CREATE = "create";
        public static final String INIT = "init";
        public static final String LOGIN = "login";
        public static final String LOGOUT = "logout";
        public static final String OTHER_LOGIN = "otherLogin";
        public static final String SWITCH_ACCOUNT = "switchAccount";
        public static final String PAY = "pay";
        /**
         * EXTEND_SDK holds "extend_call", not a spelling of its own name.
         */
        public static final String EXTEND_SDK = "extend_call";
        public static final String EXIT = "exit";
        public static final String SUBMIT_DATA = "submitData";
        public static final String RESTART = "restart";
        public static final String START = "start";
        public static final String PAUSE = "pause";
        public static final String RESUME = "resume";
        public static final String STOP = "stop";
        public static final String DESTROY = "destroy";

        /**
         * RELEASE holds "releaseSDK" and BACK_PRESSED holds "onBackPressed". Like
         * CONFIGURATION_CHANGED and WINDOW_FOCUS_CHANGED, these carry an "on" prefix or a suffix
         * that their constant names do not show.
         */
        public static final String RELEASE = "releaseSDK";
        public static final String BACK_PRESSED = "onBackPressed";
        public static final String KEYDOWN = "keyDown";

        public static final String NEW_INTENT = "newIntent";
        public static final String ACTIVITY_RESULT = "activityResult";
        public static final String REQUEST_PERMISSIONS_RESULT = "requestPermissionsResult";
        public static final String CONFIGURATION_CHANGED = "onConfigurationChanged";
        public static final String WINDOW_FOCUS_CHANGED = "onWindowFocusChanged";

        public static final String SHOW_FLOAT_BUTTON = "showFloatButton";
        public static final String HIDE_FLOAT_BUTTON = "hideFloatButton";

        public static final String SAVE_INSTANCE_STATE = "saveInstanceState";
        public static final String RESTORE_INSTANCE_STATE = "restoreInstanceState";

        /**
         * These are camelCase, while Other.REALNAME_REGISTER and Other.ANTIADDICTION_QUERY hold
         * snake_case strings. The pairs are different strings despite sharing names.
         */
        public static final String REALNAME_REGISTER = "realNameRegister";
        public static final String ANTIADDICTION_QUERY = "antiAddictionQuery";
        public static final String ENTER_PLATFORM = "enterPlatform";

    }

    /**
     * Several of these strings are also defined elsewhere. SUPERSDK_UID appears in User and
     * Payment, DEVICE_ID in Device, APP_ID, CHANNEL_ID and SDK_ID in User, and SUPERSDK_TOKEN in
     * User.
     */
    public static class Common {
        public final static String SUPERSDK_UID = "supersdk_uid";
        public static final String APP_ID = "app_id";
        public static final String CHANNEL_ID = "channel_id";
        public final static String SDK_INNER_VERSION = "sdk_inner_version";
        /**
         * The names and values differ here: APP_VERSION_CODE holds "app_inner_version" and
         * APP_VERSION_NAME holds "app_version".
         */
        public final static String APP_VERSION_CODE = "app_inner_version";
        public final static String APP_VERSION_NAME = "app_version";
        public final static String PLATFORM = "platform";
        public final static String DEVICE_ID = "device_id";
        public final static String DEVICE_VERSION = "device_version";
        public final static String OS_VERSION = "os_version";
        public final static String SIGN = "sign";
        public final static String SDK_VERSION = "sdk_version";
        public final static String FRAMEWORK_VERSION = "framework_version";
        public final static String IP = "ip";
        public final static String SDK_ID = "sdk_id";
        public static final String PACKAGE_NAME = "package_name";
        public static final String PACKAGE_SIGN = "package_sign";
        /**
         * META_INF_MD5 holds "package_meta_md5".
         */
        public static final String META_INF_MD5 = "package_meta_md5";
        public final static String SUPERSDK_TOKEN = "supersdk_token";
    }

    public static class App {
        public final static String UID = "uid";
    }

    /**
     * DEVICE_ID repeats Common.DEVICE_ID.
     */
    public static class Device {
        public final static String DEVICE_TYPE = "device_type";
        public final static String DEVICE_ID = "device_id";
        /**
         * ANDROID is capitalised, unlike the snake_case entries around it.
         */
        public final static String ANDROID = "Android";
        public final static String APP_LIST = "app_list";
    }

    /**
     * Every entry here is snake_case.
     */
    public static class Error {
        public static final String ERROR = "error";
        public static final String ERROR_NO = "error_no";
        public static final String ERROR_MSG = "error_msg";
    }

    /**
     * User shares SDK_ID, CHANNEL_ID, APP_ID, SUPERSDK_TOKEN and SUPERSDK_UID with Common, with
     * the same strings.
     */
    public static class User {
        public static final String APP_DATA = "app_data";
        public final static String SDK_UID = "sdk_uid";
        public final static String OPENSDK_UID = "opensdk_uid";
        public static final String BIND_USER_INFO = "bind_user_info";
        public static final String SDK_SWITCH = "sdk_switch";
        /**
         * IS_BIND_USER holds "is_bind", and IS_FORCE_BIND holds "is_force_bind".
         */
        public static final String IS_BIND_USER = "is_bind";

        public static final String IS_FORCE_BIND = "is_force_bind";

        public static final String CHANNEL_ID = "channel_id";
        public static final String APP_ID = "app_id";

        /**
         * These two hold uppercase strings equal to their names. SubmitInfo.OPENSDK_MAILBOX and
         * SubmitInfo.OPENSDK_NUMBER hold lowercase strings, so the two pairs do not match.
         */
        public static final String OPENSDK_MAILBOX = "OPENSDK_MAILBOX";
        public static final String OPENSDK_NUMBER = "OPENSDK_NUMBER";
        public static final String SDK_ID = "sdk_id";

        public static final String LOGIN_CHOOSE_SWITCH = "login_choose_switch";
        public static final String PAY_CHOOSE_SWITCH = "pay_choose_switch";
        public static final String BIND_SWITCH = "bind_switch";
        public static final String BIND_NOTIFY_TITLE = "bind_notify_title";
        public static final String BIND_CHANNEL_ID = "bind_channel_id";
        public static final String BIND_NOTIFY_CONTENT = "bind_notify_content";
        public final static String SUPERSDK_TOKEN = "supersdk_token";
        public final static String ACCESS_TOKEN = "access_token";
        public final static String REFRESH_TOKEN = "refresh_token";

        public final static String SUPERSDK_UID = "supersdk_uid";
    }

    /**
     * Payment mixes snake_case field names with the uppercase order-state words further down.
     */
    public static class Payment {
        public static final String PRODUCT_COUNT = "product_count";
        public static final String PRODUCT_NAME = "product_name";
        public final static String PRODUCT_ID = "product_id";
        public final static String APP_DATA = "app_data";
        public static final String PAY_TIME = "pay_time";
        public static final String ORDER_AMOUNT = "order_amount";
        public static final String ORDER_ID = "order_id";
        public static final String SUPERSDK_UID = "supersdk_uid";
        /**
         * CP_ORDER_ID, ORDER_ID and SDK_ORDER_ID are three distinct strings.
         */
        public static final String CP_ORDER_ID = "cp_order_id";
        public static final String NOTICE_URL = "notice_url";
        public static final String VIRTUAL_CURRENCY_AMOUNT = "virtual_currency_amount";
        public static final String CURRENCY_TYPE = "currency_type";
        public static final String ROLE_ID = "role_id";
        public static final String SERVER_ID = "server_id";
        /**
         * PAYMENT_TYPE holds "payment_type" and PAY_TYPE holds "pay_type". These are separate
         * strings.
         */
        public static final String PAYMENT_TYPE = "payment_type";
        public static final String PAY_TYPE = "pay_type";
        public static final String CREATE_TIME = "create_time";
        public final static String GAME_UID = "game_uid";
        public static final String ROLE_BALANCE = "role_balance";
        public static final String ROLE_GRADE = "role_grade";
        public static final String SDK_ORDER_ID = "sdk_order_id";

        /**
         * These three are uppercase words, unlike every other entry in Payment.
         */
        public static final String NEW_ORDER = "NEW";
        public static final String SUCCESS_ORDER = "SUCCESS";
        public static final String FAIL_ORDER = "FAIL";

        public static final String ROLE_NAME = "role_name";

        public static final String TICKET = "ticket";
        public static final String PAY_STATUS = "pay_status";
    }


    /**
     * Both strings are uppercase and equal to their names.
     */
    public static class Plugin {
        public final static String UNITY_OBJ = "UNITY_OBJ";
        public final static String UNITY_PLUGIN_CALLBACK = "UNITY_PLUGIN_CALLBACK";
    }

    /**
     * These hold snake_case strings. See Function for the camelCase strings that share these
     * names.
     */
    public static class Other {
        public static final String ANTIADDICTION_QUERY  = "antiaddiction_query";
        public static final String REALNAME_REGISTER = "realname_register";
    }
    public static class ParamInfo{
        public static final String PARAM = "paramData";
        public static final String FUN_NAME = "funName";
    }

    /**
     * PluginInfo.TYPE and LoginInfo.TYPE both hold "type".
     */
    public static class PluginInfo{
        public static final String TYPE = "type";
    }

    public static class FloatButton{
        public static final String POSITION = "position";
    }

    /**
     * There are eight position strings, mostly camelCase.
     */
    public static class FloatPosition{
        public static final String TOP_LEFT = "topLeft";
        public static final String TOP_RIGHT = "topRight";
        public static final String BOTTOM = "bottom";
        public static final String LEFT = "Left";
        public static final String RIGHT = "right";
        public static final String BOTTOM_LEFT = "bottomLeft";
        public static final String BOTTOM_RIGHT = "bottomRight";
        public static final String TOP = "top";

    }

    /**
     * Both TYPE and DATA repeat strings defined in other groups.
     */
    public static class LoginInfo{
        public static final String TYPE = "type";
        public static final String DATA = "data";
        /**
         * SERVER_ID holds "serverID". Payment.SERVER_ID holds "server_id", a different string.
         */
        public static final String SERVER_ID = "serverID";
        public static final String LOGIN_REQURL = "loginReqUrl";
    }

    /**
     * The first three are camelCase and the rest snake_case. The strings are only field names.
     */
    public static class InitInfo{
        public static final String APP_ID = "appId";
        public static final String APP_SECRET = "appSecret";
        public static final String PRIVATE_KEY = "privateKey";
        public static final String GAME_OBJECT_FOR_PAYCALLBACK = "game_object_for_paycallback";
        public static final String PAYCALLBACK = "paycallback";
        public static final String GAME_OBJECT_FOR_USERCALLBACK = "game_object_for_usercallback";
        public static final String USERCALLBACK = "usercallback";

    }

    public static class ResultInfo{
        public static final String ACTION = "action";
        public static final String RES_DATA = "resData";
    }

    public static class VerifyInfo{
        public static final String IS_DEBUG = "IS_DEBUG";
    }

    public static class CheckOrder{
        public static final String TYPE = "check_order";
    }

    /**
     * REQUEST_CODE repeats RequestPermissionsResult.REQUEST_CODE, and INTENT_DATA repeats
     * NewIntent.INTENT_DATA.
     */
    public static class OnActivityResult{
        public static final String REQUEST_CODE = "request_code";
        public static final String RESULT_CODE = "result_code";
        public static final String INTENT_DATA = "intent_data";
    }

    public static class NewIntent{
        /**
         * This repeats OnActivityResult.INTENT_DATA.
         */
        public static final String INTENT_DATA = "intent_data";
    }

    /**
     * PERMISSIONS and GRANT_RESULTS are snake_case, like the other lifecycle groups.
     */
    public static class RequestPermissionsResult{
        public static final String REQUEST_CODE = "request_code";
        public static final String PERMISSIONS = "permissions";
        public static final String GRANT_RESULTS = "grant_results";

    }

    public static class ConfigurationChanged{
        public static final String CONFIGURATION = "configuration";
    }

    public static class WindowFocusChanged{
        public static final String HAS_FOCUS = "has_focus";
    }

    public static class ChannelApplication{
        public final static String APPLICATION_CONFIGURATION = "application_configuration";
        public static final String CHANNEL_APPLICATION = "CHANNEL_APPLICATION";
    }

    /**
     * All four are short lowercase words. DATA repeats the top-level DATA.
     */
    public static class HttpParams{
        public static final String URL = "url";
        public static final String DATA = "data";
        public static final String LISTENER = "listener";
        public static final String CONTEXT = "context";
    }

    /**
     * Most strings here are camelCase. The exceptions are snake_case: the role times,
     * applist_interval, last_app_list, the heartbeat and submit switches, and power.
     */
    public static class SubmitInfo {

        public final static String EXT = "ext";
        //ext
        public final static String IS_ONLINE = "isOnline";
        /**
         * These two are snake_case, though the other role fields below are camelCase.
         */
        public final static String ROLE_CREATE_TIME = "role_create_time";
        public final static String ROLE_LEVEL_UP_TIME = "role_level_up_time";

        /**
         * These are lowercase, unlike User.OPENSDK_MAILBOX and User.OPENSDK_NUMBER, which are
         * uppercase.
         */
        public final static String OPENSDK_MAILBOX = "opensdk_mailbox";
        public final static String OPENSDK_NUMBER = "opensdk_number";
        public final static String USER_TYPE = "userType";
        public final static String USER_AGE = "userAge";
        public final static String USER_GENDER = "userGender";
        public static final String PRODUCT_ID = "productId";
        public static final String ORDER_ID = "orderId";
        public static final String ORDER_TYPE = "orderType";
        public static final String ORDER_AMOUNT = "orderAmount";
        public static final String PRODUCT_NAME = "productName";
        /**
         * CURRENCY_TYPE holds "currency", while Payment.CURRENCY_TYPE holds "currency_type".
         */
        public final static String CURRENCY_TYPE = "currency";
        public final static String APPLIST_INTERVAL = "applist_interval";
        public static final String VIRTUAL_PRODUCT_COUNT = "virtualProductCount";
        /**
         * These two strings begin with an uppercase letter and use "Guidance" rather than the
         * "GUIDE_CARD" in their names.
         */
        public static final String CUR_GUIDE_CARD_NUMBER = "CurGuidanceNumber";
        public static final String GAME_GUIDE_CARD_NUMBER = "GuidanceNumber";
        public final static String LAST_APPLIST = "last_app_list";
        public final static String LAST_APPLIST_TIME = "last_app_list_time";
        /**
         * The BIGDATA names hold "submit_realtime_switch" and "submit_realtime_url".
         */
        public final static String BIGDATA_SWITCH = "submit_realtime_switch";
        public final static String BIGDATA_URL = "submit_realtime_url";
        public final static String HEARTBEAT_INTERVAL = "heartbeat_interval";
        public final static String HEARTBEAT_SWITCH = "heartbeat_switch";
        public final static String SUBMIT_SWITCH = "submit_switch";
        public final static String POWER = "power";
        public final static String PARTY_ID = "partyId";
        public final static String PARTYNAME = "partyName";
        public final static String PROFESSION_ID = "professionId";
        public final static String PROFESSION_NAME = "professionName";

        //userInfo
        public final static String ACTION_LOGIN = "login";
        /**
         * From here the action strings are PascalCase, unlike ACTION_LOGIN just above ("login")
         * and ACTION_APP_LIST ("appList").
         */
        public final static String ACTION_LOGOUT = "Logout";
        public final static String ACTION_FIRST_INIT = "FirstInit";
        public final static String ACTION_CREATE_ROLE = "CreateRole";
        public final static String ACTION_LEVEL_UP = "LevelUp";
        public final static String ACTION_FINISH_GUIDE = "FinishGuide";
        public final static String ACTION_PAY = "Pay";
        public final static String ACTION_CREATE_ORDER = "CreateOrder";
        public final static String ACTION_EXIT = "Exit";
        public final static String ACTION_APP_LIST = "appList";
        /**
         * FRIEND_LIST has no ACTION_ prefix, but it sits among the action strings.
         */
        public final static String FRIEND_LIST = "friendList";

        // 数据上传类型参数
        public final static String DATA_TYPE = "dataType";
        // server
        public final static String ZONE_ID = "zoneId";
        /**
         * ZONE_NAME is camelCase, as are the role fields below.
         */
        public final static String ZONE_NAME = "zoneName";
        // role
        public final static String ROLE_ID = "roleId";
        public final static String ROLE_NAME = "roleName";
        public final static String ROLE_LEVEL = "roleLevel";
        public final static String VIRTUAL_CURRENCY_AMOUNT = "virtualCurrencyAmount";
        public final static String ROLE_BALANCE = "roleBalance";
        /**
         * PART_ROLE_ID holds "partyRoleId".
         */
        public final static String PART_ROLE_ID = "partyRoleId";
        public final static String ROLE_VIP = "roleVip";
        public final static String ROLE_GENDER = "roleGender";

        /**
         * SCENE_ID is camelCase.
         */
        public final static String SCENE_ID = "sceneId";
    }

    /**
     * This group holds a single camelCase string.
     */
    public static class ExpandInterfaceKeys{
        public static final String SHOW_ADS_WALL = "showAdsWall";
    }
}
