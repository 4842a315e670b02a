/*
 * Reports game events to Facebook App Events and opens an app-invite dialog. The instance joins
 * the event bus only when built on the main thread. After that, create initialises the SDK when
 * manifest meta-data asks for it, activates App Events and may enable debug logging. resume
 * re-activates on each ResumeEvent, and submitData routes by ext to five private handlers that
 * each log a named event with string parameters. The handlers and the invite use DataManager's
 * activity, which may be null. invitesFriend is a plain public method, not a bus subscriber.
 */
package com.fenmetix.supersdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.bus.Subscribe;
import com.fenmetix.libsupersdk.event.CreateEvent;
import com.fenmetix.libsupersdk.event.ResumeEvent;
import com.fenmetix.libsupersdk.event.SubmitDataEvent;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.supersdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投放广告：facebook 插件
 * <p>
 */
public class AndFacebook {


    public AndFacebook() {
        // Off the main thread the instance is never registered, so none of its @Subscribe methods
        // run and only invitesFriend stays usable.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LogUtil.d("AndFacebook实例化操作在android主线程中调用event bus");
            BusProvider.getInstance().register(this);
        } else {
            LogUtil.d("AndFacebook实例化操作在android子线程中调用, 不会触发event bus");
        }
    }

    @Subscribe
    public void create(CreateEvent createEvent) {
        Context context = createEvent.getContext();
        // A null context is only logged; execution goes on into the SDK calls below with null.
        if (context == null) {
            LogUtil.d("error : context is null ");
        }

        // initFacebookSDK runs before activateApp, so when enabled the SDK is set up before the
        // first App Events call; debug settings are applied afterwards.
        initFacebookSDK(context);
        AppEventsLogger.activateApp(context);
        applyDebugMode();
        LogUtil.d("facebook initialize is successful");
    }

    private void applyDebugMode() {
        // Meta-data is read from DataManager's activity, not from the event context.
        // Boolean.valueOf is true only for "true" in any letter case, so "TRUE" enables debug
        // while "yes" or a null value leaves it off.
        String debugMode = AndroidUtil.getAppMetaData(getActivity(), "fb_plugin_debug_mode");
        if (Boolean.valueOf(debugMode)) {
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
            LogUtil.d("Facebook 插件是调试模式");
        }

    }

    private void initFacebookSDK(Context context) {
        // Same rule as debug mode: sdkInitialize runs only when need_init_facebook_sdk reads
        // "true" in any case, and is skipped otherwise.
        String needInit = AndroidUtil.getAppMetaData(getActivity(), "need_init_facebook_sdk");
        if (Boolean.valueOf(needInit)) {
            LogUtil.d("facebook sdk 初始化");
            FacebookSdk.sdkInitialize(context);

        }
    }

    @Subscribe
    public void submitData(SubmitDataEvent event) {
        // Routing matches the AppsFlyer plugin: events without ext are ignored, values match
        // case-sensitively, and unknown values send nothing.
        if (event.getData().containsKey("ext")) {
            switch (event.getData("ext")) {
                case "CreateRole":
                    createRole(event);
                    break;
                case "CreateOrder":
                    createOrder(event);
                    break;
                case "LevelUp":
                    roleLevel(event);
                    break;
                case "Pay":
                    onPaySuccess(event);
                    break;
                case "login":
                    onLogin(event);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 监听登入事件
     */
    private void onLogin(SubmitDataEvent submitDataEvent) {

        // A new AppEventsLogger is created per event from the current activity; Bundle values are
        // the event's strings as-is, with zoneId sent as SERVER_ID.
        AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
        Bundle params = new Bundle();
        params.putString("ROLE_ID", submitDataEvent.getData("roleId"));  /**角色ID*/
        params.putString("SERVER_ID", submitDataEvent.getData("zoneId"));  /**区服ID*/
        params.putString("ROLE_LEVEL", submitDataEvent.getData("roleLevel"));   /**角色等级*/
        params.putString("ROLE_NAME", submitDataEvent.getData("roleName"));   /**角色昵称*/
        logger.logEvent("LOGIN_EVENT", params);

        LogUtil.d("facebook 登录成功的订阅事件");
        LogUtil.d("onLogin 事件的数据：" + submitDataEvent.getData().toString());
    }

    /**
     * 创建订单事件
     */
    private void createOrder(SubmitDataEvent payEvent) {

        // Amount and currency go out as plain strings; nothing here checks or parses them.
        AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
        Bundle params = new Bundle();
        params.putString("ROLE_ID", payEvent.getData("roleId"));  /**角色ID*/
        params.putString("ORDER_AMOUNT", payEvent.getData("orderAmount")); /**订单金额*/
        params.putString("CURRENCY_TYPE", payEvent.getData("currency"));   /**货币类型*/
        logger.logEvent("CREATE_ORDER_EVENT", params);

        LogUtil.d("facebook 创建订单事件");
        LogUtil.d("创建订单事件data: " + payEvent.getData().toString());
    }

    /**
     * 监听角色升级事件
     */
    private void roleLevel(SubmitDataEvent submitDataEvent) {

        // Sends id, name and level under LEVEL_UP_EVENT, the same keys the AppsFlyer handler uses.
        AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
        Bundle params = new Bundle();

        params.putString("ROLE_ID", submitDataEvent.getData("roleId"));  /**角色ID*/
        params.putString("ROLE_NAME", submitDataEvent.getData("roleName")); /**角色名称*/
        params.putString("ROLE_LEVEL", submitDataEvent.getData("roleLevel"));   /**等级*/

        logger.logEvent("LEVEL_UP_EVENT", params);
        LogUtil.d("facebook 角色升级事件");
        LogUtil.d("facebook 角色升级data: " + submitDataEvent.getData().toString());
    }


    /**
     * 监听创建角色事件
     */
    private void createRole(SubmitDataEvent submitDataEvent) {

        // Only role id and name are sent for a created role.
        AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
        Bundle params = new Bundle();

        params.putString("ROLE_ID", submitDataEvent.getData("roleId"));  /**角色ID*/
        params.putString("ROLE_NAME", submitDataEvent.getData("roleName")); /**角色名称*/
        logger.logEvent("CREATE_ROLE_EVENT", params);

        LogUtil.d("facebook 创建角色事件");
        LogUtil.d("facebook 创建角色事件data:" + submitDataEvent.getData().toString());
    }


    /**
     * 监听支付成功事件
     */
    private void onPaySuccess(SubmitDataEvent submitDataEvent) {
        // Unlike the AppsFlyer payment handler, there is no currency check and no rounded revenue
        // here: all three values are logged as strings even when empty.
        AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
        Bundle params = new Bundle();
        params.putString("ROLE_ID", submitDataEvent.getData("roleId"));  // 角色ID
        params.putString("ORDER_AMOUNT", submitDataEvent.getData("orderAmount")); // 订单金额
        params.putString("CURRENCY_TYPE", submitDataEvent.getData("currency")); // 货币类型
        logger.logEvent("PAY_SUCCESS_EVENT", params);

        LogUtil.d("facebook 支付成功事件");
        LogUtil.d("支付成功事件的数据Data:" + submitDataEvent.getData().toString());
    }


    private Activity getActivity() {
        // Stays null, after a warning, when DataManager holds no activity; otherwise the activity
        // is read a second time and returned.
        Activity activity = null;
        if (DataManager.getInstance().getActivity() == null) {
            LogUtil.d("**** important warrning *****");
            LogUtil.d("activity is null ");
            LogUtil.d("**** important warrning *****");
        } else {
            activity = DataManager.getInstance().getActivity();
        }
        return activity;
    }


    /**
     * 监听游戏调用邀请好友接口
     *
     * @param jsonData 含 appLinkUrl 和 previewImageUrl 的 JSON 字符串
     */
    public void invitesFriend(String jsonData) {

        String appLinkUrl;
        String previewImageUrl;
        try {
            // jsonData must be a JSON object holding both keys; malformed JSON or a missing key
            // throws JSONException, and the invite is abandoned after logging the message.
            JSONObject jsonObject = new JSONObject(jsonData);
            appLinkUrl = jsonObject.getString("appLinkUrl");
            previewImageUrl = jsonObject.getString("previewImageUrl");
            LogUtil.d("invitesFriend 传入的data：" + jsonData);
        } catch (JSONException e) {
            LogUtil.d("解析应用邀请参数时失败, 应用要求调用失败 errmsg: " + e.getMessage());
            return;
        }


        // The dialog is checked with canShow first; when it cannot be shown, only a warning is
        // logged and nothing opens.
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(appLinkUrl)
                    .setPreviewImageUrl(previewImageUrl)
                    .build();
            // getActivity may return null here, and it is passed to show unchecked.
            AppInviteDialog.show(getActivity(), content);
        } else {
            LogUtil.d("**** important warrning *****");
            LogUtil.d("应用邀请对话框无法打开 ");
            LogUtil.d("**** important warrning *****");
        }

    }


    /**
     * 激活 facebook 应用事件
     *
     * @param resumeEvent 回调onresume回来的值
     */
    @Subscribe
    public void resume(ResumeEvent resumeEvent ) {
        // Each ResumeEvent re-activates App Events against DataManager's activity; the event
        // object itself is not read.
        AppEventsLogger.activateApp(getActivity());
    }
}
