/*
 * A static entry point that hands every call to the single OpenSDKInst. One of the init methods
 * must run first, because sdkInst stays null until then and login, pay or isLogin would throw
 * NullPointerException.
 */
package com.fenmetix.opensdk;

import android.app.Activity;

import com.fenmetix.libopensdk.isdk.OpenSDKInitCallback;
import com.fenmetix.libopensdk.isdk.OpenSDKLoginCallback;
import com.fenmetix.libopensdk.isdk.OpenSDKPayCallback;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;

public class OpenSDK {

	private static OpenSDKInst sdkInst;

	public static void init(Activity mActivity, String appId, String channel, String publicKey, boolean isDebug, OpenSDKInitCallback initCallback){
		sdkInst = OpenSDKInst.instance();
		// The debug flag is set before init so that init already runs in the chosen mode.
		sdkInst.setDebug(isDebug);
		sdkInst.init(mActivity, appId, channel, publicKey, initCallback);
	}

	public static void init(Activity mActivity, String appId, String channel, String publicKey, boolean isDebug, boolean isForceLogin, OpenSDKInitCallback initCallback){
		sdkInst = OpenSDKInst.instance();
		sdkInst.setDebug(isDebug);
		// The force-login setting is stored in DataManager before init, so init can read it.
		DataManager.getInstance().setForceLogin(isForceLogin);
		sdkInst.init(mActivity, appId, channel, publicKey, initCallback);
	}
	
	public static void login(OpenSDKLoginCallback loginCallback){
		sdkInst.login(loginCallback);
	}

	public static void pay(OpenSDKOrderInfo orderInfo, OpenSDKPayCallback payCallback){
		sdkInst.pay(orderInfo, payCallback);
	}

	public static boolean isLogin(){
		return sdkInst.isLogin();
	}
}
