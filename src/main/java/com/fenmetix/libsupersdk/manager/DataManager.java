/*
 * Process-wide store, reached through a lazily created singleton, for SDK settings, request URLs,
 * device and version details, login state and a queue of pending HTTP parameter maps.
 * setMainActivity must run before initLocalConfig and initPlugin, because both read resources and
 * manifest meta-data through that activity. initLocalConfig builds the request URLs from the base
 * URL, and the setters can override them afterwards. reset clears credentials, URLs and flags but
 * leaves user and device details alone.
 */
package com.fenmetix.libsupersdk.manager;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenmetix.libsupersdk.SuperSDK;
import com.fenmetix.libsupersdk.model.UserInfo;
import com.fenmetix.libopensdk.sdk.SuperContainer;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.libsupersdk.util.ClassUtil;
import com.fenmetix.supersdk.utils.device.DeviceUtil;
import com.fenmetix.supersdk.utils.LogUtil;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class DataManager {
	// meta-data
	private static final String SDK_ID = "SSDK_SDKID";
	private static final String SDK_URL = "SSDK_SURL";
	private static final String SDK_LOG = "SSDK_LOG";
	private static final String SDK_CHANNEL = "SSDK_CHANNEL_ID";
	private static final String SDK_CONFIG_INFO_KEY = "SSDK_REMOTE_SDKCONFIG_ENABLE";
	private static final String SDK_EXIT_DIALOG = "SSDK_EXIT_DIALOG";
	private static final String FRAMEWORK_VERSION = "SSDK_FRAMEWORK_VERSION";
	private static final String SDK_VERSION = "SSDK_SDK_VERSION";
	private static final String SDK_INNER_VERSION = "SSDK_SDK_INNER_VERSION";

	/**
	 * Relative paths that are appended to the base URL read from SSDK_SURL. They have no leading
	 * slash, so the base must end with one.
	 */
	public static final String LOGIN_CHECK_URL = "user/loginIn";
	public static final String SDK_CONFIG_URL = "sdk/config";
	public static final String CHECK_ORDER_URL = "pay/checkOrder";
	public static final String BIND_URL = "user/bind";
	/**
	 * Created on the first getInstance call and then shared.
	 */
	private static DataManager instance = null;
	private Bundle bundle = null;
	private String curUID = "";

	private Activity mActivity = null;

	private String appId = null;

	private String appSecret = null;
	private String privateKey = null;

	private String initReqUrl = null;
	private String loginReqUrl = null;
	private String checkStatusReqUrl = null;
	private String bindReqUrl = null;

	/**
	 * Stays 1 until setServerId is called.
	 */
	private String serverId = "1";
	private String loginType = "";

	private String sUrl = null;

	private boolean isLandScape = false;
	private String sdkId = null;
    private String channelId = null;
	private boolean hasExitDialog = false;
	private boolean enableRemoteSdkConfig = false;
	private String loginAppData = null;
	private UserInfo userInfo = null;

	/**
	 * Passed as the default when reading version meta-data, and used in place of an empty device
	 * model or OS release.
	 */
	private static final String DEFAULT_COMMON_VALUE = "unknown";
	private static final String PLUGIN_PATH = "com.fenmetix.supersdk.plugin";
	private boolean isDebug = false;
	private String appVersionName = "";
	private String appVersionCode = "";
	private String osVersion = "";
	private String deviceId = "";
	private String frameworkVersion = "";
	private String deviceVersion = "";
	private String sdkVersion = "";
	private String sdkInnerVersion = "";

	// 启动页是否显示
	private boolean isSplashEnabled = true;

	/**
	 * Unbounded FIFO of parameter maps: add never blocks, poll removes the oldest entry, and
	 * LinkedBlockingQueue rejects a null map with a NullPointerException.
	 */
	private LinkedBlockingQueue<Map<String, Object>> httpParamsQueue = new LinkedBlockingQueue<>();

	private DataManager() {
	}

	/**
	 * Synchronized so that two threads calling at the same time cannot each create an instance.
	 */
	synchronized public static DataManager getInstance() {
		if (null == instance) {
			instance = new DataManager();
		}
		return instance;
	}

	public void setMainActivity(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Only stores the credentials. Nothing is checked or derived from them.
	 */
	public void init(String appId, String appSecret, String privateKey) {
		this.appId = appId;
		this.appSecret = appSecret;
		this.privateKey = privateKey;
	}

	public void initLocalConfig() {

		Configuration cfg = mActivity.getResources().getConfiguration();
		// Only landscape and portrait change the flag. Any other orientation value leaves
		// isLandScape as it was.
		if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLandScape = true;
		} else if (cfg.orientation == Configuration.ORIENTATION_PORTRAIT) {
			isLandScape = false;
		}

		// Boolean.valueOf gives true only for the text true, in any letter case, so a missing or
		// different value turns debug logging off.
		isDebug = Boolean.valueOf(AndroidUtil.getAppMetaData(mActivity,
				SDK_LOG));

		LogUtil.setDebugMode(isDebug);

		sdkId = AndroidUtil.getAppMetaData(mActivity, SDK_ID);

		sUrl = AndroidUtil.getAppMetaData(mActivity, SDK_URL);

		// Plain concatenation with no separator: a base of api/ gives api/user/loginIn,
		// api/sdk/config and so on. Running this again overwrites any URL set through the setters.
		loginReqUrl = sUrl + LOGIN_CHECK_URL;
		initReqUrl = sUrl + SDK_CONFIG_URL;
		checkStatusReqUrl = sUrl + CHECK_ORDER_URL;
		bindReqUrl = sUrl + BIND_URL;

		channelId = AndroidUtil.getAppMetaData(mActivity, SDK_CHANNEL);

		hasExitDialog = Boolean.valueOf(AndroidUtil.getAppMetaData(mActivity,
				SDK_EXIT_DIALOG));

		appVersionCode = SuperSDK.getVersionCode();
		appVersionName = SuperSDK.getVersionName();
		frameworkVersion = AndroidUtil.getAppMetaData(mActivity,
				FRAMEWORK_VERSION, DEFAULT_COMMON_VALUE);
		sdkVersion = AndroidUtil.getAppMetaData(mActivity,
				SDK_VERSION, DEFAULT_COMMON_VALUE);
		sdkInnerVersion = AndroidUtil.getAppMetaData(mActivity,
				SDK_INNER_VERSION, DEFAULT_COMMON_VALUE);
		deviceId = DeviceUtil.getDeviceId(mActivity, "SuperSDK");
		deviceVersion = android.os.Build.MODEL;
		osVersion = android.os.Build.VERSION.RELEASE;

		if(TextUtils.isEmpty(deviceVersion)){
			deviceVersion = DEFAULT_COMMON_VALUE;
		}
		if(TextUtils.isEmpty(osVersion)){
			osVersion = DEFAULT_COMMON_VALUE;
		}

		// 设置远程配置状态
		String remoteConfigEnable = AndroidUtil.getAppMetaData(mActivity, SDK_CONFIG_INFO_KEY);
		// An empty or missing setting turns remote config on. Otherwise only true turns it on, so
		// a value such as yes or 1 turns it off.
		if(TextUtils.isEmpty(remoteConfigEnable)){
			enableRemoteSdkConfig = true;
		}else{
			enableRemoteSdkConfig = Boolean.valueOf(remoteConfigEnable);
		}

		LogUtil.d("Framework version: 1.2");
		LogUtil.d("手机型号："+android.os.Build.MODEL);
		LogUtil.d("设备品牌："+android.os.Build.BRAND);
		LogUtil.d("系统版本："+android.os.Build.VERSION.RELEASE);
		LogUtil.d("产品名称："+android.os.Build.PRODUCT);
		LogUtil.d("设备版本号："+android.os.Build.ID);
	}

	// 判断是否登录过
	public boolean isLogin() {
		// Needs both a stored UserInfo and a passing isOk check, so a user that is set but not ok
		// counts as logged out.
		if (userInfo != null && userInfo.isOk()) {
			return true;
		} else {
			return false;
		}
	}

	// 获取当前用户UID
	public String getCurUID() {
		// Takes the UID from UserInfo, not from the curUID field, and gives an empty string when
		// not logged in.
		if (isLogin()) {
			return userInfo.getSuperSDKUid();
		} else {
			return "";
		}

	}

	/**
	 * Clears credentials, URLs, the channel id and the orientation and exit-dialog flags.
	 * userInfo, sdkId, device and version details, the activity and the HTTP queue are not
	 * changed.
	 */
	public void reset() {
		appId = null;
		appSecret = null;
		privateKey = null;
		curUID = null;
		loginReqUrl = null;
		initReqUrl = null;
		checkStatusReqUrl = null;
		bindReqUrl = null;
        channelId = null;
		isLandScape = false;
		sUrl = null;
		hasExitDialog = false;
	}

	public void initPlugin() {
		/* 动态加载本地插件类 */
		String[] classNameArray = ClassUtil.getClassesOfPackage(
				mActivity.getApplication(), PLUGIN_PATH);

		// Each class name found under PLUGIN_PATH gets that package as a prefix and is passed to
		// SuperContainer, in the order ClassUtil returns them.
		for (String className : classNameArray) {
		    SuperContainer.instance().initSdkClass(PLUGIN_PATH + "." + className);
		}
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return this.bundle;
	}

	public Activity getActivity() {
		return mActivity;
	}

	public String getAppId() {
		return this.appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppSecret() {
		return this.appSecret;
	}

	public String getSdkReqUrl() {
		// Returns the login URL, which is the same value getLoginReqUrl returns.
		return this.loginReqUrl;
	}

	public String getInitReqUrl() {
		return this.initReqUrl;
	}

	public void setInitReqUrl(String url) {
		// Overrides the URL built in initLocalConfig; a later initLocalConfig call replaces it
		// again.
		this.initReqUrl = url;
	}

	public String getCheckStatusReqUrl() {
		return this.checkStatusReqUrl;
	}

	public void setCheckStatusReqUrl(String url) {
		this.checkStatusReqUrl = url;
	}

	public String getBindReqUrl() {
		return this.bindReqUrl;
	}

	public void setBindReqUrl(String url) {
		this.bindReqUrl = url;
	}

	public String getSUrl() {
		return this.sUrl;
	}

	public void setSUrl(String url) {
		// Changing the base does not rebuild the four request URLs already built from it.
		this.sUrl = url;
	}

	public String getLoginReqUrl() {
		return this.loginReqUrl;
	}

	public void setLoginReqUrl(String url) {
		this.loginReqUrl = url;
	}

	public boolean isLandScape() {
		return isLandScape;
	}

	public String getSdkId() {
		return sdkId;
	}

	public String getLoginAppData() {
		return this.loginAppData;
	}

	public void setLoginAppData(String appData) {
		this.loginAppData = appData;
	}

	public String getAppChannelId() {
		return channelId;
	}

	public void setAppChannelId(String channelId) {
		this.channelId = channelId;
	}

	public boolean hasExitDialog() {
		return hasExitDialog;
	}

	public void setHasExitDialog(boolean flag) {
		hasExitDialog = flag;
	}

	public boolean isEnableRemoteSdkConfig() {
		return enableRemoteSdkConfig;
	}

    /**
     * 游戏区服ID
     */
	public String getServerId() {
		return serverId;
	}

	public void setServerId(String server) {
		this.serverId = server;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public Map<String, Object> getHttpParams() {
		// Removes and returns the oldest queued map, or null when the queue is empty.
		return httpParamsQueue.poll();
	}

	public void addHttpParamsQueue(Map<String, Object> params) {
		this.httpParamsQueue.add(params);
	}

	public boolean httpParamsQueueIsEmpty() {
		return this.httpParamsQueue.isEmpty();
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public boolean isDebug() {
		return isDebug;
	}

	public String getAppVersionName() {
		return appVersionName;
	}

	public String getAppVersionCode() {
		return appVersionCode;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getFrameworkVersion() {
		return frameworkVersion;
	}

	public String getDeviceVersion() {
		return deviceVersion;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public String getSdkInnerVersion() {
		return sdkInnerVersion;
	}
}
