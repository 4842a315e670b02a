/*
 * Holds the SDK's process-wide state in one lazily created instance. init checks the app id,
 * channel, key and activity. It then reads the website, service phone, base URL and locale from
 * app metadata, switches resources when the locale differs from the default, and builds the SDK
 * container before handing the init callback to the config request. login and pay check
 * StatusManager's init, logging and paying flags, lock the matching flag and pass control to the
 * container's user or pay SDK. Account fields are kept in the "OpenSDK_Account" preferences, and
 * reset clears session state and the held activity.
 */
package com.fenmetix.opensdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenmetix.libopensdk.asdk.APaySDK;
import com.fenmetix.libopensdk.asdk.AUserSDK;
import com.fenmetix.libopensdk.common.OpenSDKConfigUtil;
import com.fenmetix.libopensdk.constant.OpenSDKPayAction;
import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.isdk.OpenSDKInitCallback;
import com.fenmetix.libopensdk.isdk.OpenSDKLoginCallback;
import com.fenmetix.libopensdk.isdk.OpenSDKPayCallback;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.manager.StatusManager;
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.sdk.SDKContainer;
import com.fenmetix.libopensdk.utils.LocaleUtil;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.supersdk.utils.device.DeviceUtil;

import java.util.Locale;

public class OpenSDKInst {

    public static final String TAG = "OpenSDK";
    public static final String DEVICE_INFO_TAG = "OpenSDK_device_info";
    private static final String BASEURL = "OPENSDK_BASEURL";
    public static final String LOCALE = "OPENSDK_LOCALE";
    /**
     * Created on the first call to instance() and never replaced afterwards.
     */
    private static OpenSDKInst instance;


    /***
     * 渠道信息
     */
    private String publicKey = "";
    private String channel;
    private String grantApp;

    private OpenSDKLoginCallback mLoginCallback = null;
    private OpenSDKPayCallback mPayCallback = null;
    private OpenSDKUserInfo userInfo;
    private OpenSDKOrderInfo orderInfo;
    private boolean isDebug = false;
    //当前语言
    private String language = "";
    private String deviceId = "";
    /**
     * Default router address; init replaces it only when the BASEURL metadata entry is non-empty.
     */
    private String baseUrl = "https://opensdk.example/opensdk-router/";
    /**
     * Overwritten by loadUserInfo with the stored oauth_type, which is empty when nothing was
     * saved.
     */
    private String oauthType = "";
    private boolean loginActivationEable = false;
    /**
     * Activity given to init and used for preferences, metadata, services and SDK setup; reset
     * sets it back to null.
     */
    private Activity mActivity;
    private String officeWebsite;
    private String serverTel;
    /**
     * Changed only through setLogin; pay stops while it is false, and OpenSDKWrapper.onResume
     * shows the float button only when it is true.
     */
    private boolean isLogin = false;
    /**
     * When false, both showFloatButton and hideFloatButton return without touching the float
     * button service.
     */
    public boolean isDisplayFloatButton = true;

    private OpenSDKInst() {
        this.userInfo = null;
        this.orderInfo = null;
    }

    public static OpenSDKInst instance() {
        if (instance == null) {
            instance = new OpenSDKInst();
        }
        return instance;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public OpenSDKOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OpenSDKOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public OpenSDKLoginCallback getLoginCallback() {
        return mLoginCallback;
    }

    public OpenSDKPayCallback getPayCallback() {
        return mPayCallback;
    }

    /**
     * Built in init; until then getUserSDK and getPaySDK return null.
     */
    private SDKContainer sdkContainer = null;

    public OpenSDKUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(OpenSDKUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    private AUserSDK getUserSDK() {
        if (sdkContainer != null) {
            return sdkContainer.getUserSDK();
        }
        return null;
    }

    private APaySDK getPaySDK() {
        if (sdkContainer != null) {
            return sdkContainer.getPaySDK();
        }
        return null;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public String getOauthType() {
        return oauthType;
    }

    public void setOauthType(String oauthType) {
        this.oauthType = oauthType;
    }

    public boolean isLoginActivationEable() {
        return loginActivationEable;
    }

    public void setLoginActivationEable(boolean loginActivationEable) {
        this.loginActivationEable = loginActivationEable;
    }


    /***
     * 初始化入口，进行渠道信息初始化
     *
     * @param activity
     * @param appId
     * @param channel
     * @param key
     * @param callback
     */
    public void init(final Activity activity, String appId, String channel, String key, final OpenSDKInitCallback callback) {
        // An empty app id, channel or key, or a null activity, reports INIT_FAIL and returns
        // before any field is changed.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(channel) || TextUtils.isEmpty(key) || (activity == null)) {
            callback.onInitResult(OpenSDKUserAction.INIT_FAIL.actionCode, "初始化参数不能为空或者null");
            return;
        }
        this.publicKey = key;
        this.channel = channel;
        grantApp = appId;
        mActivity = activity;
        // Device id is read once here under DEVICE_INFO_TAG and is then served by getDeviceId.
        deviceId = DeviceUtil.getDeviceId(mActivity, DEVICE_INFO_TAG);
        String officeWebsite = AndroidUtil.getAppMetaData(mActivity, "OPENSDK_OFFICE_WEBSITE");
        if (!TextUtils.isEmpty(officeWebsite)) {
            this.officeWebsite = officeWebsite;
        } else {
            this.officeWebsite = "";
        }
        String serverTel = AndroidUtil.getAppMetaData(mActivity, "OPENSDK_SERVICE_TEL");
        if (!TextUtils.isEmpty(serverTel)) {
            this.serverTel = serverTel;
        } else {
            this.serverTel = "";
        }
        // An empty or missing BASEURL entry keeps the current baseUrl.
        if (!TextUtils.isEmpty(AndroidUtil.getAppMetaData(mActivity, BASEURL))) {
            baseUrl = AndroidUtil.getAppMetaData(mActivity, BASEURL);
        }
        // The metadata locale takes precedence; the default locale is used only when the entry is
        // empty.
        language = AndroidUtil.getAppMetaData(mActivity, LOCALE);
        if (TextUtils.isEmpty(language)) {
            language = LocaleUtil.getDefaultLocale();
            LogUtil.d("DefaultLocale: " + LocaleUtil.getDefaultLocale());
        }
        // The locale string has the form lang_COUNTRY or lang-COUNTRY, for example zh_CN, or a
        // plain language such as fr.
        if (!language.equals(LocaleUtil.getDefaultLocale())) {
            LogUtil.d("设置语言与系统语言不同，进行切换");
            // "zh_CN" or "zh-CN" splits into ["zh", "CN"] and gives Locale("zh", "CN"); "fr" gives
            // one element, so the country is "".
            String[] lang = language.split("[_-]");
            Locale locale = new Locale(lang[0], lang.length > 1 ? lang[1] : "");
            LocaleUtil.updateResources(mActivity.getApplicationContext(), locale);
        }
        // The stored form always uses hyphens, so "zh_CN" becomes "zh-CN"; the comparison above
        // still uses the form as read.
        language = language.replace("_", "-");
        LogUtil.d(language);
        // 初始化增加SDK Container
        sdkContainer = SDKContainer.init();
        // This method reports nothing on success itself; the callback is only passed on to the
        // config request.
        OpenSDKConfigUtil.getConfig(callback);
    }

    /**
     * The callback is stored before the permission check, so it is kept even when login is put off
     * by the alert.
     */
    public void login(OpenSDKLoginCallback callback) {
        mLoginCallback = callback;
        // When the alert activity is started, login stops here; doLogin is public and can be
        // called on its own later.
        if (displayPermissionAlert()) {
            return;
        }
        doLogin();
    }

    /**
     * Needs a successful init and no login already running; the logging lock taken here is
     * released by OpenSDKWrapper.onResume and onPause.
     */
    public void doLogin() {
        if (!StatusManager.isInitSuccess()) {
            LogUtil.d("初始化成功才能调用登录接口");
            return;
        }
        if (StatusManager.isLogging()) {
            LogUtil.d("正在登录，请不要重复点击");
            return;
        }
        StatusManager.lockLoggingStatus();
        getUserSDK().init(mActivity);
    }

    public boolean isLogin() {
        return this.isLogin;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getChannel() {
        return channel;
    }

    public String getGrantApp() {
        return grantApp;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    /**
     * Checks run in order: init done, logged in, no payment running. Each failed check only logs,
     * and the callback is not called.
     */
    public void pay(OpenSDKOrderInfo orderInfo, OpenSDKPayCallback callback) {
        if (!StatusManager.isInitSuccess()) {
            LogUtil.d("初始化成功才能调用支付接口");
            return;
        }
        if (!isLogin()) {
            LogUtil.d("请先登录再进行支付操作");
            return;
        }
        if (StatusManager.isPaying()){
            LogUtil.d("正在支付");
            return;
        }
        // The paying lock is taken before the pay SDK is set up and is released by
        // OpenSDKWrapper.onResume or onPause.
        StatusManager.lockPayingStatus();
        mPayCallback = callback;
        this.orderInfo = orderInfo;
        getPaySDK().init(mActivity);
        // With no user info, the pay SDK has already been initialized and the paying lock stays
        // set until the next onResume or onPause.
        if (getUserInfo() == null) {
            mPayCallback.onPayResult(OpenSDKPayAction.PAY_FAIL.actionCode, null, "userInfo is null, please login first");
            return;
        }

        getPaySDK().pay(orderInfo);
    }

    /**
     * Needs mActivity, so it works between init and reset; apply writes the five fields in the
     * background.
     */
    public void saveUserInfo(OpenSDKUserInfo userInfo) {
        LogUtil.d("saveUserInfo: " + userInfo.getOauthType());
        SharedPreferences sp = mActivity.getSharedPreferences("OpenSDK_Account", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("oauth_type", userInfo.getOauthType());
        editor.putString("open_id", userInfo.getOpenId());
        editor.putString("token", userInfo.getToken());
        editor.putString("nickName", userInfo.getNickName());
        editor.putBoolean("autoLogin", userInfo.isAutoLogin());
        editor.apply();
    }

    /**
     * Missing keys load as empty strings and false, so a non-null user is returned even when
     * nothing was saved; the user and oauthType on this object are also updated.
     */
    public OpenSDKUserInfo loadUserInfo() {
        SharedPreferences sp = mActivity.getSharedPreferences("OpenSDK_Account", Context.MODE_PRIVATE);
        String openId = sp.getString("open_id", "");
        String token = sp.getString("token", "");
        String oauthType = sp.getString("oauth_type", "");
        String nickName = sp.getString("nickName", "");
        boolean autoLogin = sp.getBoolean("autoLogin", false);
        OpenSDKUserInfo userInfo = new OpenSDKUserInfo(openId, token, nickName, oauthType, autoLogin);
        setUserInfo(userInfo);
        LogUtil.d("loadUserInfo: " + oauthType);
        setOauthType(oauthType);
        return userInfo;
    }

    /**
     * 设置是否打开调试模式
     *
     * @param debug
     */
    public void setDebug(boolean debug) {
        // Also switches LogUtil's debug mode, so reset turns debug logging off as well.
        isDebug = debug;
        LogUtil.setDebugMode(debug);
    }

    public boolean isDebug() {
        return isDebug;
    }

    /**
     * The service is stopped only when the app-ops check passes, and the intent is limited to the
     * host package.
     */
    public void hideFloatButton() {
        LogUtil.d("hideFloatButton");
        if (mActivity == null || !isDisplayFloatButton) {
            return;
        }
        boolean floatSwitch = AndroidUtil.getAppOps(mActivity);
        if (floatSwitch) {
            Intent intent = new Intent();
            intent.setAction("com.fenmetix.opensdk.floatbutton.service");
            intent.setPackage(mActivity.getPackageName());
            mActivity.stopService(intent);
            LogUtil.d("stopService: floatButton");
        }
    }

    public void showFloatButton() {
        LogUtil.d("showFloatButton");
        // Unlike hideFloatButton, this also returns when the activity is finishing.
        if (mActivity == null || mActivity.isFinishing() || !isDisplayFloatButton) {
            return;
        }
        boolean floatSwitch = AndroidUtil.getAppOps(mActivity);
        if (floatSwitch) {
            Intent intent = new Intent();
            intent.setAction("com.fenmetix.opensdk.floatbutton.service");
            intent.setPackage(mActivity.getPackageName());
            mActivity.startService(intent);
            LogUtil.d("startService: floatButton");
        }
    }

    /**
     * Returns true only when it started the alert activity, which tells login to stop. The
     * permission must be missing and the don't-show-again setting unset.
     */
    private boolean displayPermissionAlert() {
        boolean floatSwitch = AndroidUtil.getAppOps(mActivity);
        if (!floatSwitch && !DataManager.getInstance().isDontShowAgain()) {
            Intent intent = new Intent();
            intent.setAction("com.fenmetix.opensdk.floatbutton.permission.alert");
            mActivity.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Logs out, turns debug off, drops the activity, puts an empty user in place and clears the
     * order. Callbacks, key, channel and the SDK container are kept.
     */
    public void reset() {
        this.setLogin(false);
        setDebug(false);
        mActivity = null;
        setUserInfo(new OpenSDKUserInfo());
        orderInfo = null;
    }
}
