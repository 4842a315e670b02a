/*
 * Holds the string keys and fixed values shared across the SDK: request and response field names,
 * config keys, login and payment channel identifiers, and a few integer codes. Nested classes only
 * group the constants. Several hold the same text under different names, such as device_id in
 * Common and Device, so changing one value does not change its twin. Constants are inlined into
 * callers at compile time, so code that depends on a changed value must be rebuilt.
 */
package com.fenmetix.libopensdk.constant;

public class DataKeys {

	/**
	 * These keys are not tied to one feature; User and Payment repeat extra under their own names
	 * with the same text.
	 */
	public static final String OK = "ok";
	public static final String DATA = "data";
	public static final String EXTRA = "extra";
	public static final String STATUS = "status";
	public static final String JSON_DATA = "jsonData";
	
	/**
	 * These key values are capitalised, unlike the lower-case field keys above, and a key matches
	 * only with its exact case.
	 */
	public static final String OPENSDK_ACCOUNT = "OpenSDK_Account";
	public static final String OPENSDK_PAYINFO = "OpenSDK_PayInfo";

	// 公共参数
	public static class Common{
		/**
		 * grant_app and channel are the parameters OpenSDKConfigUtil.genData sends with the init
		 * request.
		 */
		public static final String GRANT_APP = "grant_app";
		public static final String VERSION = "version";
		public static final String CHANNEL = "channel";
		public static final String PLATFORM_UID = "platform_uid";
		public static final String DEVICE_ID = "device_id";
		public static final String DEVICE_TYPE = "device_type";
		public static final String PLATFORM = "platform";
		public static final String PLATFORM_VERSION = "platform_version";
		public static final String SIGN = "sign";
	}

	// 设备类型
	public static class Device{
		/**
		 * These hold the same text as Common.DEVICE_TYPE and Common.DEVICE_ID, so either class
		 * gives the same field name.
		 */
		public static final String DEVICE_TYPE = "device_type";
		public static final String DEVICE_ID = "device_id";
		
		public static final String ANDROID = "Android";
	}

	// 用户数据表
	public static class User{
		public static final String USER = "user";
		public static final String EXTRA = "extra";
		
		public static final String ACCESS_TOKEN = "access_token";
		/**
		 * autoLogin is camel case while most keys here use underscores, so stored and read values
		 * must use this exact spelling.
		 */
		public static final String AUTO_LOGIN = "autoLogin";
		
		public static final String IS_REAL = "is_real";
		public static final String OAUTH_TYPE = "oauth_type";

		/**
		 * These login method names are capitalised and match the AuthType values where both define
		 * a name; User adds Twitter and Device, and AuthType adds one name that User lacks.
		 */
		public static final String MOBILE = "Mobile";
		public static final String FACEBOOK = "Facebook";
		public static final String GOOGLE = "Google";
		public static final String DYNAMIC = "Dynamic";
		public static final String TWITTER = "Twitter";
		public static final String ACCOUNT = "Account";
		public static final String DEVICE = "Device";
		public static final String TEMPORARY = "Temporary";
		
		public static final String TOKEN_INFO = "token_info";
		public static final String TOKEN = "token";
		public static final String TEMP_ID = "temp_id";

		public static final String OPEN_INFO = "open_info";
		public static final String OPEN_ID = "open_id";
		public static final String USER_INFO = "user_info";
		public static final String USERNAME = "username";
		/**
		 * nickName here differs in case from ExtraInfo.NICKNAME, which is nickname, so the two
		 * keys are not interchangeable.
		 */
		public static final String NICKNAME = "nickName";
	}

	// 用户信息
	public static class UserInfo{
		public static final String EMAIL = "email"; 
	}

	// 第三方账户信息
	public static class OpenInfo{
		/**
		 * This repeats the open_id and token text of User.OPEN_ID and User.TOKEN.
		 */
		public static final String OPEN_ID = "open_id";
		public static final String TOKEN = "token";
		public static final String VALIDATE_TIME = "validate_time";
	}

	// 额外信息
	public static class ExtraInfo{
		public static final String NICKNAME = "nickname";
	}

	// Token信息
	public static class TokenInfo{

	}

	// facebook
	public static class Facebook{

	}

	// 帐号密码信息
	public static class Account{
		public static final String USERNAME = "username";
		public static final String PASSWORD = "password";
	}

	// 支付接口
	public static class Payment {

		/**
		 * This nested Payment shares its simple name with the model class Payment used by
		 * PayRequestUtil, so code that imports both must qualify one of them.
		 */
		public static final String PAYMENT = "payment";
		public static final String PAY_RESULT = "pay_result";
		
		/**
		 * The order id travels under the plain key id, not order_id.
		 */
		public static final String ORDER_ID = "id";
		public static final String APP = "app";
		public static final String UID = "uid";
		public static final String PRODUCT_ID = "product_id";
		public static final String PRODUCT_NAME = "product_name";
		public static final String PRODUCT_AMOUNT = "product_amount";
		public static final String PAY_AMOUNT = "pay_amount";
		/**
		 * The key is the single word timestamp, although the constant name splits it.
		 */
		public static final String TIME_STAMP = "timestamp";
		public static final String NOTIFY_URL = "notify_url";
		public static final String APP_DATA = "app_data";
		public static final String PAY_ACTION = "pay_action";
		public static final String PAY_STATUS = "pay_status";
		public static final String PAY_TIME = "pay_time";
		public static final String CHANNEL = "channel";
		public static final String CURRENCY = "currency";
		public static final String EXTRA = "extra";
		public static final String CHECK_DATA = "check_data";
		public static final String TRADE_TYPE = "trade_type";
		/**
		 * From here on the values are payment channel names rather than field keys. They are
		 * capitalised, while PayType holds lower-case spellings for similar channels, so the two
		 * sets never match each other as text.
		 */
		public static final String UNIONH5 = "UnionPay";
		public static final String ALIPAY = "Alipay";
		public static final String MYCARD = "MyCard";
		public static final String IAPPPAY = "AiBeiPay";
		public static final String H5PAY = "AiBeiPay_H5";
		public static final String PAYPAL = "PayPal";
		public static final String GASH = "Gash";
		public static final String GASHWEB = "GashWeb";
		public static final String P99 = "P99";
		public static final String LIANDONG = "LianDong";
		public static final String GOOGLE_PLAY = "GooglePlay";
		public static final String WECHAT = "AiBeiPay_WeChat";
		public static final String YINLIAN = "AiBeiPay_YinLian";
		public static final String ZHIFUBAO = "AiBeiPay_Alipay";
		public static final String WXH5 = "PayNow";
	}

	// iAPP_PAY 爱贝支付
	public static class Iapppay{
		public static final String TRANS_ID = "transid";
	}
	
	// PayPal 支付
	public static class PayPal{
		/**
		 * This ORDER_ID is a different key from Payment.ORDER_ID, which is id.
		 */
		public static final String ORDER_ID = "paypal_payment_id";
		public static final String IS_SAND_BOX = "is_sand_box";
	}
	
	// Google 支付
	public static class InAppBill{
		public static final String SIGNATURE = "inapp_data_signature";
		public static final String SIGN_DATA = "inapp_purchase_data";
	}
	
	// MyCard 支付
	public static class MyCard{
		public static final String AUTH_CODE = "auth_code";
		/**
		 * PAY_TYPE repeats GASH.PAY_TYPE and TRADE_TYPE below repeats Payment.TRADE_TYPE, so one
		 * field name serves several channels.
		 */
		public static final String PAY_TYPE = "pay_type";
		public static final String TRADE_TYPE = "trade_type";
	}

	// GASH
	public static class GASH{
		public static final String PAY_TYPE = "pay_type";
	}
	
	// 错误代码及错误信息
	public static class Error {
		public static final String ERROR = "error"; 
		public static final String ERROR_NO = "error_no";
		public static final String ERROR_MSG = "error_msg";		
	}
	
	// 请求参数
	public static class HttpParams {
		/**
		 * These keys describe a request by its type, URL, data, listener, activity and handler,
		 * followed by the method names post, get and delete as text; HttpMethod holds the same
		 * three methods as integer codes 1 to 3.
		 */
		public static final String TYPE = "type";
		public static final String URL = "url";
		public static final String DATA = "data";
		public static final String LISTENER = "listener";
		public static final String ACTIVITY = "activity";
		public static final String HANDLER = "handler";
		
		public static final String POST = "post";
		public static final String GET = "get";
		public static final String DEL = "delete";
	}
	
	// function
	public static class Function {
		public static final String DESTROY = "destroy";
		public static final String ACTIVITY_RESULT = "activity_result";
	}

	// 手机号码
	public static class Mobile {
		/**
		 * The phone number key is mobile, the same text as Dynamic.MOBILE_NUMBER and
		 * ForgetPassword.MOBILE.
		 */
		public static final String PHONE_NUMBER = "mobile"; 
		public static final String COUNTRY = "country";
		public static final String PASSWORD = "password";
	}

	// 国家名称、代码
	public static class Country {
		public static final String NAME = "name";
		public static final String CODE = "code";
		public static final String NUMBER = "number";
	}

	// 协议声明
	public static class Contract {	
		public static final String CONSIDERATIONS_MESSAGE = "considerations_message";
	}

	// 激活码
	public static class Activation {
		/**
		 * Login is capitalised while pay, device and auth are lower case, so each string must be
		 * matched exactly.
		 */
		public static final String LOGIN = "Login";
		public static final String PAY = "pay";
		public static final String DEVICE = "device";
		public static final String AUTH = "auth";

		public static final String ENABLE = "activation_code_enable";
		public static final String INFO = "activation_code_status";

		public static final String AFFECT = "affect";
		public static final String GROUP = "group_name";

		public static final String CODE = "code";

		public static final String BIND_TYPE = "bind_type";
		public static final String BIND_ID = "bind_id";
	}

	// 全局配置
	public static class Config {
		public static final String PLATFORM = "platform";
		/**
		 * The register, auth and pay settings each have an android_ variant beside the generic
		 * key, and which one is read depends on the caller.
		 */
		public static final String REGISTER_TYPE = "register_type";
		public static final String ANDROID_REGISTER_TYPE = "android_register_type";
		public static final String AUTH_TYPE = "auth_type";
		public static final String ANDROID_AUTH_TYPE = "android_auth_type";

		public static final String CODE_AFFECT_AUTH = "code_affect_auth";
		public static final String CODE_AFFECT_PAY = "code_affect_pay";
		public static final String ANDROID_PAY_PLATFORM = "android_pay_platform";
		public static final String COUNTRY = "country";
		public static final String INIT_MAP = "init_map";

		/**
		 * OpenSDKConfigUtil reads this key from the login and user center config sections and
		 * parses each result with Boolean.valueOf.
		 */
		public static final String SWITCH = "switch";

		public static final String REALNAME_CLIENT = "realname_client_switch";
		public static final String USER_CENTER_CLIENT = "usercenter_client_switch";
		/**
		 * TRUE is the text that Boolean.valueOf accepts as true, so a switch value equal to it
		 * turns a flag on and any other text leaves it off.
		 */
		public static final String TRUE = "true";
	}
	
	// 个人中心
	public static class UserCenter {
		public static final String CENTER_URL = "center_url";
		public static final String BIND_URL = "bind_url";
	}
	
	// 实名认证
	public static class RealName {
		public static final String REALNAME_URL = "realname_url";
	}
	
	// 授权类型
	public static class AuthType {
		/**
		 * These values reuse the User login method names and match them exactly wherever both
		 * classes define a name.
		 */
		public static final String MOBILE = "Mobile";
		public static final String FACEBOOK = "Facebook";
		public static final String FACEBOOK_ACCOUNT_KIT = "FacebookAccountKit";
		public static final String GOOGLE = "Google";
		public static final String DYNAMIC = "Dynamic";
		public static final String ACCOUNT = "Account";
		public static final String TEMPORARY = "Temporary";
	}

	// 注册、修改密码及找回密码
	public static class Dynamic {
		/**
		 * mobile_login and mobile_register are values, not keys; RegisterType.MOBILE_REGISTER
		 * carries the same mobile_register text.
		 */
		public static final String MOBILE_NUMBER = "mobile";
		public static final String SECURITY = "security";
		public static final String LOGIN = "mobile_login";
		public static final String REGISTER = "mobile_register";

		public static final String TARGET = "target";
		public static final String TARGET_ID = "target_id";
	}

	// 忘记密码
	public static class ForgetPassword {
		public static final String MOBILE = "mobile";
		public static final String SECURITY = "security";
		public static final String NEW_PASSWORD = "new_password";
		public static final String USER_NAME = "username";
	}

	// 通知类型
	public static class UI {
		public static final int LONG = 0;
		public static final int SHORT = 1;
	}

	// 支付类型
	public static class PayType {
		// 微信支付
		public static final int WEIXIN_CODE = 1001;
		/**
		 * Each channel pairs an int code with a lower-case name. The codes run from 1001 to 1010
		 * with 1006 absent, and MYCARD_CODE is 9999. ALIPAY, LIANDONG, GASHWEB, UNIONH5 and WXPAY
		 * have no code of their own.
		 */
		public static final String WEIXIN = "weixin";

		// 支付宝支付
		public static final int ZHIFUBAO_CODE = 1002;
		public static final String ZHIFUBAO = "zhifubao";

		//支付宝支付
		public static final String ALIPAY = "ali";
	
		// 联动支付
		public static final int UMPAY_CODE = 1003;
		public static final String UMPAY = "umpay";
		
		// 银联支付
		public static final int YINLIAN_CODE = 1004;
		public static final String YINLIAN = "yinlian";
		
		// Google Play
		public static final int GOOGLE_PLAY_CODE = 1005;
		public static final String GOOGLE_PLAY = "google";
		
		public static final String LIANDONG = "liandong";
		
		// P99
		public static final int P99_CODE = 1007;
		public static final String P99 = "p99";
		
		// gash 现金卡
		public static final int GASH_GLOBAL_CODE = 1008;
		public static final String GASH = "gash";
		
		//gash 现金卡 web
		public static final String GASHWEB = "gash_web";
		
		// PayPal支付
		public static final int PAYPAL_CODE = 1009;
		public static final String PAYPAL = "paypal";
		
		// 爱贝支付
		public static final int H5PAY_CODE = 1010;
		public static final String H5PAY = "aibeih5";
		public static final String UNIONH5 = "unionh5";
		public static final String WXPAY = "wxh5";
		
		// MyCard支付
		public static final int MYCARD_CODE = 9999;
		public static final String MAYCARD = "mycard";
		
	}
	
	// FloatButton
	public static class FloatButton {
		public static final String SHOW_FLOATBUTTON_ACTION = "com.fenmetix.opensdk.floatbutton.service";
		public static final String SHOW_PERMISSION_ALERT_ACTION = "com.fenmetix.opensdk.floatbutton.permission.alert";
		public static  final String DONT_SHOW_AGAIN = "dont_show_again";
	}

	public static class CaptchaInfo {

		public static final String INTERVAL = "interval";
		public static final String CAPTCHA = "captcha";
	}

	public static class RegisterType {

		public static final String MOBILE_REGISTER = "mobile_register";
		public static final String ACCOUNT_REGISTER = "account_register";

	}

	// 登录类型
	public static class LoginType {
		/**
		 * This nested LoginType is separate from the LoginType enum in the same package. Inside
		 * DataKeys the simple name means this class, and its codes 2001 to 2007 differ from the
		 * enum's 1001 to 1105.
		 */
		public static final String OFFICE_PHONE = "office_phone";
		public static final String OFFICE_EMAIL = "office_email";
		public static final String OFFICE_TMP = "office_tmp";
		public static final String GOOGLE = "office_google";
		public static final String FACEBOOK = "office_facebook";
		public static final String FACEBOOK_ACCOUNT_KIT_EMAIL = "office_facebook_email";
		public static final String FACEBOOK_ACCOUNT_KIT_PHONE = "office_facebook_phone";
		/**
		 * PHONE and EMAIL drop the office_ prefix of OFFICE_PHONE and OFFICE_EMAIL and have their
		 * own codes, 2006 and 2007.
		 */
		public static final String PHONE = "phone";
		public static final String EMAIL = "email";

		public static final int OFFICE_PHONE_CODE = 2001;
		public static final int OFFICE_EMAIL_CODE =2002;
		public static final int OFFICE_TMP_CODE = 2003;
		public static final int GOOGLE_CODE = 2004;
		public static final int FACEBOOK_CODE = 2005;
		public static final int PHONE_CODE = 2006;
		public static final int EMAIL_CODE = 2007;
	}

}
