/*
 * Forwards game events from the event bus to AppsFlyer. The constructor registers the instance. On
 * a CreateEvent, create reads the dev key and GCM project number from manifest meta-data, gives
 * AppsFlyer the device and Android IDs, and starts tracking. submitData routes each
 * SubmitDataEvent by its "ext" value to one of five handlers, which copy selected fields into a
 * map and send a named event using the activity held by DataManager. The handlers do not check
 * whether create ever started tracking.
 */
package com.fenmetix.supersdk.plugin;

import android.app.Activity;
import android.provider.Settings;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.bus.Subscribe;
import com.fenmetix.libsupersdk.event.CreateEvent;
import com.fenmetix.libsupersdk.event.SubmitDataEvent;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.supersdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * appsflyer plug-in
 *
 */
public class AndAppsFlyer {

    /**
     * Registering here means create and submitData receive posted events as soon as an instance
     * exists.
     */
    public AndAppsFlyer() {
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void create(CreateEvent event) {
        // The event's context must be an Activity: any other Context fails this cast with
        // ClassCastException before the null check is reached.
        Activity activity = (Activity) event.getContext();
        if (activity == null) {
            LogUtil.d("error : activity is null on oncreate event ");
            return;
        }

        String devKey = AndroidUtil.getAppMetaData(activity, "appsflyer_dev_key");
        String gcmProjectNumber = AndroidUtil.getAppMetaData(activity, "gcm_project_number");
        // Both meta-data values are required; if either is null or empty, no identifiers are set
        // and tracking is never started.
        if (TextUtils.isEmpty(devKey) || TextUtils.isEmpty(gcmProjectNumber)) {
            LogUtil.d("error : androimanifest中的appsflyer_dev_key, gcm_project_number为空");
            return;

        }


        //imei code
        AppsFlyerLib.getInstance().setImeiData(DataManager.getInstance().getDeviceId());

        //android Id
        String androidId = Settings.Secure.getString(activity.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The Android ID is logged and passed to AppsFlyer next to the device id from DataManager
        // set above.
        LogUtil.d("android_id is :" + androidId);
        AppsFlyerLib.getInstance().setAndroidIdData(androidId);


        AppsFlyerLib.getInstance().setGCMProjectNumber(activity, gcmProjectNumber);

        // Tracking starts last, so the identifiers and GCM project number are already set when it
        // does.
        AppsFlyerLib.getInstance().startTracking(activity.getApplication(), devKey);
        LogUtil.d("Andappsflyer oncreate 方法执行");
    }


    /**
     * 监听登入成功事件
     */
    public void onLogin(SubmitDataEvent submitDataEvent) {
        // Reached only through submitData when ext is "login"; the zoneId field is sent under the
        // SERVER_ID key.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        LogUtil.d("appsflyer 登录成功的订阅事件");
        LogUtil.d("onLogin 事件的数据：" + submitDataEvent.getData().toString());
        eventValue.put("ROLE_ID", submitDataEvent.getData("roleId"));  /**角色ID*/
        eventValue.put("SERVER_ID", submitDataEvent.getData("zoneId"));  /**区服ID*/
        eventValue.put("ROLE_LEVEL", submitDataEvent.getData("roleLevel"));   /**角色等级*/
        eventValue.put("ROLE_NAME", submitDataEvent.getData("roleName"));   /**角色昵称*/

        // getActivity may return null; the event is still passed to trackEvent after a warning is
        // logged.
        AppsFlyerLib.getInstance().trackEvent(getActivity(), "LOGIN_EVENT", eventValue);


    }


    /**
     * 监听创建订单事件
     */
    public void createOrder(SubmitDataEvent payEvent) {
        // Reached via ext "CreateOrder"; the amount is sent as the raw string, without the rounded
        // af_revenue that onPaySuccess adds.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        LogUtil.d("appsflyer 创建订单事件");
        LogUtil.d("创建订单事件data: " + payEvent.getData().toString());
        eventValue.put("ROLE_ID", payEvent.getData("roleId"));  /**角色ID*/
        eventValue.put("ORDER_AMOUNT", payEvent.getData("orderAmount")); /**订单金额*/
        eventValue.put("CURRENCY_TYPE", payEvent.getData("currency"));   /**货币类型*/

        AppsFlyerLib.getInstance().trackEvent(getActivity(), "CREATE_ORDER_EVENT", eventValue);
    }


    @Subscribe
    public void submitData(SubmitDataEvent event) {
        // Events without an ext key are ignored; checking first avoids switching on a missing
        // value, since a switch on a null String throws NullPointerException.
        if (event.getData().containsKey("ext")) {
            // Matching is case-sensitive: "login" is lower-case while the other four are
            // capitalised, and any other value falls to default and sends nothing.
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
     * 监听角色升级事件
     */
    public void roleLevel(SubmitDataEvent submitDataEvent) {
        // Reached via ext "LevelUp"; id, name and level are all sent under LEVEL_UP_EVENT.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        LogUtil.d("appsflyer 角色升级事件");
        LogUtil.d("appsflyer 角色升级data: " + submitDataEvent.getData().toString());
        eventValue.put("ROLE_ID", submitDataEvent.getData("roleId"));  /**角色ID*/
        eventValue.put("ROLE_NAME", submitDataEvent.getData("roleName")); /**角色名称*/
        eventValue.put("ROLE_LEVEL", submitDataEvent.getData("roleLevel"));   /**等级*/

        AppsFlyerLib.getInstance().trackEvent(getActivity(), "LEVEL_UP_EVENT", eventValue);
    }


    /**
     * 监听创建角色事件
     */
    public void createRole(SubmitDataEvent submitDataEvent) {
        // Reached via ext "CreateRole"; only role id and name are sent.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        LogUtil.d("appsflyer 创建角色事件");
        LogUtil.d("appsflyer 创建角色事件data:" + submitDataEvent.getData().toString());
        eventValue.put("ROLE_ID", submitDataEvent.getData("roleId"));  /**角色ID*/
        eventValue.put("ROLE_NAME", submitDataEvent.getData("roleName")); /**角色名称*/

        AppsFlyerLib.getInstance().trackEvent(getActivity(), "CREATE_ROLE_EVENT", eventValue);
    }

    /**
     * 监听支付成功事件
     */
    public void onPaySuccess(SubmitDataEvent submitDataEvent) {

        String currency = submitDataEvent.getData("currency");
        // Currency is required for payments: a null or empty value drops the whole event, and a
        // valid one is also set as AppsFlyer's currency code before tracking.
        if (TextUtils.isEmpty(currency)) {
            LogUtil.d("error: 货币类型不能为空");
            return;

        } else {
            LogUtil.d("传入的货币类型是:" + currency);
            AppsFlyerLib.getInstance().setCurrencyCode(currency);
        }


        Map<String, Object> eventValue = new HashMap<String, Object>();
        LogUtil.d("appsflyer 支付成功事件");
        LogUtil.d("支付成功事件的数据Data:" + submitDataEvent.getData().toString());

        eventValue.put("ROLE_ID", submitDataEvent.getData("roleId"));  // 角色ID
        eventValue.put("ORDER_AMOUNT", submitDataEvent.getData("orderAmount")); // 订单金额

        // af_revenue 取整后的订单金额; left out when the amount is missing or not a number
        try {
            // For example "9.99" parses to 9.99f and Math.round gives the int 10, while "2.4"
            // gives 2. Float.valueOf throws NullPointerException on a null amount and
            // NumberFormatException on text like "abc".
            eventValue.put("af_revenue", Math.round(Float.valueOf(submitDataEvent.getData("orderAmount"))));
        } catch (NumberFormatException | NullPointerException e) {
            // the event is tracked without it
        }
        eventValue.put("CURRENCY_TYPE", submitDataEvent.getData("currency")); // 货币类型

        AppsFlyerLib.getInstance().trackEvent(getActivity(), "PAY_SUCCESS_EVENT", eventValue);
    }

    private Activity getActivity() {
        // DataManager is read twice, once to warn and once to return, so callers can still get
        // null.
        if (DataManager.getInstance().getActivity() == null) {
            LogUtil.d("*****error important *****");
            LogUtil.d("error: Activity is null, 有可能会提交数据失败, appsflyer后台有可能没有数据");
            LogUtil.d("*****error important *****");
        }
        return DataManager.getInstance().getActivity();
    }
}
