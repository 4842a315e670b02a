/*
 * Adapts string-based calls from Unity onto the SuperSDK API and routes SDK results back to Unity.
 * init must run first: it stores the Unity object and method names that both listeners use, then
 * starts the SDK with these listeners. Argument strings are parsed with ParamInfo, and boolean
 * answers are returned as "true" or "false" strings.
 */
package com.fenmetix.supersdk;

import com.fenmetix.libsupersdk.SuperSDK;
import com.fenmetix.libsupersdk.isdk.ISDKListener;
import com.fenmetix.libsupersdk.model.ParamInfo;
import com.fenmetix.libsupersdk.model.SSDKPayInfo;
import com.fenmetix.supersdk.utils.data.JSONUtil;
import com.fenmetix.supersdk.utils.LogUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/// <summary>
/// SDK辅助工具类, 负责将unity调用指令转接sdk各接口
/// </summary>
public class SuperSDKHelper {

    /**
     * These target names stay "" until init runs, so callbacks delivered before init are sent to
     * an empty object name.
     */
    private String gameObjectUserCallBack = "";
    private String userCallBackFun = "";
    private String gameObjectPayCallBack = "";
    private String payCallBackFun = "";

    /**
     * Wraps each user result as JSON with "action" set to the numeric code as a string and
     * "resData" set to the raw JSON, then sends it to the user-callback target. For example, code
     * 1 with data {} becomes action "1" and resData "{}".
     */
    ISDKListener userSDKListener = new ISDKListener() {
        @Override
        public void onCallback(int msgCode, String jsonData) {
            Map<String, String> msg = new HashMap<String, String>();
            msg.put("action", String.valueOf(msgCode));
            msg.put("resData", jsonData);
            String jsonStr = JSONUtil.mapToJsonStr(msg);
            LogUtil.d(jsonStr);
            SuperSDKMessager.sendMessage(SuperSDKMessager.USER_CALLBACK,
                    gameObjectUserCallBack, userCallBackFun, jsonStr);
        }
    };

    /**
     * Same envelope as the user listener, but delivered to the pay-callback object and method.
     */
    ISDKListener paySDKListener = new ISDKListener() {

        @Override
        public void onCallback(int msgCode, String jsonData) {
            Map<String, String> msg = new HashMap<String, String>();
            msg.put("action", String.valueOf(msgCode));
            msg.put("resData", jsonData);
            String jsonStr = JSONUtil.mapToJsonStr(msg);
            LogUtil.d(jsonStr);
            SuperSDKMessager.sendMessage(SuperSDKMessager.PAY_CALLBACK,
                    gameObjectPayCallBack, payCallBackFun, jsonStr);
        }
    };

    public void init(String initParam) {
        ParamInfo info = new ParamInfo(initParam);
        // 设置回调接收对象
        gameObjectUserCallBack = info.getParams("game_object_for_usercallback");
        userCallBackFun = info.getParams("usercallback");
        gameObjectPayCallBack = info.getParams("game_object_for_paycallback");
        payCallBackFun = info.getParams("paycallback");
        // 获取init参数
        String appId = info.getParams("appId");
        // The appSecret and privateKey are kept out of the log.
        LogUtil.d("Init appId: " + appId);
        String appSecret = info.getParams("appSecret");
        String privateKey = info.getParams("privateKey");
        SuperSDK.init(appId, appSecret, privateKey, userSDKListener,
                paySDKListener);
    }

    public void release(){
        SuperSDK.release();
    }

    /// 判断是否已经登录
    public String isLogin() {
        return SuperSDK.isLogin() ? "true" : "false";
    }

    /// 登录, 按传入的参数选择对应的登录接口
    public void login(String loginParam) {
        LogUtil.d("superSDK", "Login Param: " + loginParam);
        ParamInfo info = new ParamInfo(loginParam);
        Map<String, String> params = info.getParams();
        // Picks the most specific overload: all three keys call the server-aware login; URL and
        // data call the two-argument form; URL alone passes "" as data; data alone uses the
        // one-argument form; otherwise "" is passed. A serverID that is not an integer makes
        // Integer.valueOf throw.
        if(params.containsKey("serverID") && params.containsKey("loginReqUrl") && params.containsKey("data")){
            SuperSDK.login(Integer.valueOf(params.get("serverID")), params.get("loginReqUrl"), params.get("data"));
        } else if(params.containsKey("loginReqUrl") && params.containsKey("data")){
            SuperSDK.login(params.get("loginReqUrl"), params.get("data"));
        }else if(params.containsKey("loginReqUrl") && !params.containsKey("data")){
            SuperSDK.login(params.get("loginReqUrl"),"");
        } else if(params.containsKey("data")){
            SuperSDK.login(params.get("data"));
        }else{
            SuperSDK.login("");
        }
    }

    /// 跳转到支付接口
    public void pay(String payParam) {
        LogUtil.d("Pay Param: " + payParam);

        ParamInfo info = new ParamInfo(payParam);
        Map<String, String> params = info.getParams();

        SSDKPayInfo payInfo = new SSDKPayInfo();
        // Required fields are copied as returned by the map, so an absent key yields null.
        payInfo.setUid(params.get("supersdk_uid"));
        payInfo.setProductId(params.get("product_id"));
        payInfo.setProductCount(params.get("product_count"));
        payInfo.setProductName(params.get("product_name"));
        payInfo.setGameUid(params.get("game_uid"));
        payInfo.setServerId(params.get("server_id"));
        payInfo.setOrderAmount(params.get("order_amount"));

        payInfo.setRoleId(params.get("role_id"));
        payInfo.setRoleName(params.get("role_name"));
        payInfo.setRoleGrade(params.get("role_grade"));
        payInfo.setRoleBalance(params.get("role_balance"));
        payInfo.setAppData(params.get("app_data"));

        // Optional fields are set only when present, leaving SSDKPayInfo's own defaults otherwise.
        if (params.containsKey("cp_order_id")) {
            payInfo.setCpOrderId(params.get("cp_order_id"));
        }

        if (params.containsKey("notice_url")) {
            payInfo.setNoticeUrl(params.get("notice_url"));
        }


        if (params.containsKey("payment_type")) {
            payInfo.setPaymentType(params.get("payment_type"));
        }

        if (params.containsKey("currency_type")) {
            payInfo.setCurrency(params.get("currency_type"));
        }

        SuperSDK.pay(payInfo);
    }

    /**
     * 判断是否支持此功能
     */
    public String isSupported(String funcName) {
        LogUtil.d("superSDK_isSupported", funcName);
        return SuperSDK.isSupported(funcName) ? "true" : "false";
    }

    /// 调用扩展功能接口
    public void call(String data) {
        LogUtil.d("superSDK_call", data);
        ParamInfo info = new ParamInfo(data);
        String funcName = info.getFunName();
        Map<String, String> params = info.getParams();
        // This is a reference comparison: it is true only when getParams returned the shared
        // Collections.emptyMap() instance, not for any other empty map.
        if (params == Collections.<String, String>emptyMap()) {
            SuperSDK.call(funcName);
        } else {
            SuperSDK.call(funcName, params);
        }
    }

    public String hasExitDialog(){
        // SuperSDK.hasExitDialog is called twice, once for the log and once for the result.
        LogUtil.d("SuperSDK", "HasExitDialog: " + SuperSDK.hasExitDialog());
        return SuperSDK.hasExitDialog() ? "true" : "false";
    }
    /**
     * 获取版本信息(versionCode)
     */
    public String getVersionCode(){
        return SuperSDK.getVersionCode();
    }

    /**
     * 获取版本信息(versionName)
     */
    public String getVersionName(){
        return SuperSDK.getVersionName();
    }

    /**
     * 获取自定义值
     */
    public String getUserDefinedValue(String key){
        return SuperSDK.getUserDefinedValue(key);
    }

    /**重启游戏**/
    public void restartApp(){
        SuperSDK.restartApp();
    }
}
