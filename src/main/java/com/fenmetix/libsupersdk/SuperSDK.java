/*
 * Sits between the game and the plugins: each public call stores what the game passed in
 * DataManager or in the callbacks, then posts a bus event (InitEvent, LoginEvent, PayEvent,
 * SubmitDataEvent, PluginEvent) for the plugins to act on, or answers a failure straight to a
 * listener. init registers the listeners those failure answers go to. The three login overloads
 * chain down to login(String), each adding one value. The version, meta-data and restart helpers
 * use the activity that DataManager holds.
 */
package com.fenmetix.libsupersdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fenmetix.libsupersdk.asdk.PaySDKCallback;
import com.fenmetix.libsupersdk.asdk.UserSDKCallback;
import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.common.IInfoListener;
import com.fenmetix.libsupersdk.constants.DataKeys;
import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.libsupersdk.event.InitEvent;
import com.fenmetix.libsupersdk.event.LoginEvent;
import com.fenmetix.libsupersdk.event.PayEvent;
import com.fenmetix.libsupersdk.event.PluginEvent;
import com.fenmetix.libsupersdk.event.SubmitDataEvent;
import com.fenmetix.libsupersdk.isdk.ISDKListener;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.model.PaymentData;
import com.fenmetix.libsupersdk.model.SSDKPayInfo;
import com.fenmetix.libsupersdk.util.SDKUtil;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.supersdk.utils.data.DataHelper;
import com.fenmetix.supersdk.utils.data.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The game's entry to the SDK. Results reach the listeners given to init; the plugins get the
 * game's requests as bus events.
 */
public class SuperSDK {

    /**
     * The functions carried out here or by the plugins.
     */
    private static final Set<String> SUPPORTED = new HashSet<>(Arrays.asList(DataKeys.Function.INIT,
            DataKeys.Function.LOGIN, DataKeys.Function.PAY, DataKeys.Function.SUBMIT_DATA,
            DataKeys.Function.EXTEND_SDK, DataKeys.Function.RELEASE));

    /**
     * Keeps the app's keys and the listeners; then, once the remote config (when enabled) is in
     * DataHelper, posts InitEvent. A config that cannot be had answers INIT_FAIL.
     */
    public static void init(String appId, String appSecret, String privateKey, ISDKListener userListener, ISDKListener payListener) {
        LogUtil.d("SuperSDK: init");
        DataManager.getInstance().init(appId, appSecret, privateKey);
        // Listeners are set before any event is posted, so an INIT_FAIL from the config step below
        // has a listener to reach.
        UserSDKCallback.getInstance().setListener(userListener);
        PaySDKCallback.getInstance().setListener(payListener);
        // Without remote config InitEvent is posted at once and no fetch is made.
        if (!DataManager.getInstance().isEnableRemoteSdkConfig()) {
            BusProvider.getInstance().post(new InitEvent());
            return;
        }
        // The answer arrives through the listener; InitEvent is posted only after the config is
        // stored, so subscribers to it can read DataHelper.
        SDKUtil.getSdkConfig(new IInfoListener() {
            @Override
            public void onGotInfo(AResData info) {
                try {
                    // String.valueOf turns whatever is stored, even null, into text; text that is
                    // not a JSON object throws JSONException and ends in the catch below.
                    JSONObject answer = new JSONObject(String.valueOf(info.getData(DataKeys.JSON_DATA)));
                    // getString throws when the status key is absent, which also counts as a parse
                    // error; a present but non-ok status reports the server's message, or "" when
                    // it sent none.
                    if (!DataKeys.STATUS_OK.equals(answer.getString(DataKeys.STATUS))) {
                        UserSDKCallback.getInstance().initFail(new ErrorInfo(ErrorAction.GET_SDKCONFIG_FAILED,
                                answer.optString(DataKeys.Error.ERROR_MSG)));
                        return;
                    }
                    // A missing or non-object data field throws here, before anything is stored.
                    DataHelper.instance().setSdkConfig(JSONUtil.getMapFromJSONObj(answer.getJSONObject(DataKeys.DATA)));
                } catch (JSONException e) {
                    // Each failure path returns, so InitEvent is never posted after INIT_FAIL.
                    UserSDKCallback.getInstance().initFail(new ErrorInfo(ErrorAction.GET_SDKCONFIG_FAILED, "Json parse error"));
                    return;
                }
                LogUtil.d("SuperSDK: config fetched, posting InitEvent");
                BusProvider.getInstance().post(new InitEvent());
            }
        });
    }

    /**
     * Runs on destroy and from the game; a second call finds nothing more to clear.
     */
    public static void release() {
        LogUtil.d("SuperSDK: release");
        DataManager.getInstance().reset();
    }

    public static boolean isLogin() {
        return DataManager.getInstance().isLogin();
    }

    public static void login(int serverId, String loginReqUrl, String data) {
        // The server id is kept as text, e.g. 12 becomes "12".
        DataManager.getInstance().setServerId(String.valueOf(serverId));
        login(loginReqUrl, data);
    }

    /**
     * An empty loginReqUrl keeps the SuperSDK server's own login check.
     */
    public static void login(String loginReqUrl, String data) {
        // An empty url leaves DataManager's stored value untouched, so one set by an earlier call
        // stays.
        if (!TextUtils.isEmpty(loginReqUrl)) {
            DataManager.getInstance().setLoginReqUrl(loginReqUrl);
        }
        login(data);
    }

    public static void login(String data) {
        LogUtil.d("SuperSDK: login");
        // Stored first so the data is in place by the time any subscriber handles the event.
        DataManager.getInstance().setLoginAppData(data);
        BusProvider.getInstance().post(new LoginEvent());
    }

    /**
     * An incomplete payment answers PAY_FAIL; a complete one goes to the plugins as PaymentData.
     */
    public static void pay(SSDKPayInfo payInfo) {
        LogUtil.d("SuperSDK: pay");
        // Nothing is posted for an incomplete payment; only the pay listener hears of it.
        if (!payInfo.isComplete()) {
            PaySDKCallback.getInstance().payFail(new ErrorInfo(ErrorAction.SSDKPAYINFO_INCOMPLETE, "SSDKPayInfo is incomplete"));
            return;
        }
        PayEvent event = new PayEvent();
        // Plugins receive PaymentData built from the game's info, not the SSDKPayInfo itself.
        event.setPaymentData(new PaymentData(payInfo));
        BusProvider.getInstance().post(event);
    }

    public static boolean isSupported(String funcName) {
        // Answers by name only: call itself acts on just SUBMIT_DATA and EXTEND_SDK, the other
        // supported names having their own methods.
        return SUPPORTED.contains(funcName);
    }

    public static void call(String funcName) {
        // The empty map is immutable; the SUBMIT_DATA branch copies it, so subscribers get a map
        // they may change.
        call(funcName, Collections.<String, String>emptyMap());
    }

    /**
     * submitData hands the game's data to the plugins; extend_call hands them a PluginEvent of the
     * params' "type".
     */
    public static void call(String funcName, Map<String, String> params) {
        LogUtil.d("SuperSDK: call " + funcName);
        if (DataKeys.Function.SUBMIT_DATA.equals(funcName)) {
            SubmitDataEvent event = new SubmitDataEvent();
            // Copied so later changes by the game to its map do not reach subscribers.
            event.setData(new HashMap<>(params));
            BusProvider.getInstance().post(event);
        } else if (DataKeys.Function.EXTEND_SDK.equals(funcName)) {
            PluginEvent event = new PluginEvent();
            // Plugins get the params as one JSON string rather than a map.
            event.setData(JSONUtil.mapToJsonStr(params));
            BusProvider.getInstance().post(event);
        } else {
            // Unknown names, and supported names that have their own methods, are only logged; the
            // game gets no callback.
            LogUtil.d("SuperSDK: " + funcName + " is not supported");
        }
    }

    public static boolean hasExitDialog() {
        return DataManager.getInstance().hasExitDialog();
    }

    public static String getVersionCode() {
        PackageInfo info = getPackageInfo();
        // Returns "" rather than null when the package info could not be read.
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    /**
     * The app's own meta-data value under the key, or "".
     */
    public static String getUserDefinedValue(String key) {
        return AndroidUtil.getAppMetaData(DataManager.getInstance().getActivity(), key);
    }

    /**
     * Starts the game's launcher afresh in a new task and closes the running activity.
     */
    public static void restartApp() {
        Activity activity = DataManager.getInstance().getActivity();
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Started before finish so the new task is already requested when this activity closes.
        activity.startActivity(intent);
        activity.finish();
    }

    private static PackageInfo getPackageInfo() {
        Activity activity = DataManager.getInstance().getActivity();
        try {
            // Flags 0 asks for the basic info only, which already holds versionCode and
            // versionName.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("SuperSDK", e);
            return null;
        }
    }
}
