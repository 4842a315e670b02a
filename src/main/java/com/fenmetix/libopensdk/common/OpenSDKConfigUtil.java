/*
 * Fetches the initial SDK configuration with a GET to the init path under OpenSDKInst's base URL,
 * sending the grant app and channel. The response is stored in DataManager and then checked. Init
 * succeeds only when the response is ok and lists at least one auth type: the login activation and
 * float button flags are set, StatusManager is marked successful, country codes are loaded and
 * INIT_SUCCESS is reported. Every other outcome, including a network exception, marks init failed
 * and reports INIT_FAIL with a message to the callback.
 */
package com.fenmetix.libopensdk.common;

import com.fenmetix.libopensdk.api.InitHandler;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.constant.DataKeys.Common;
import com.fenmetix.libopensdk.constant.DataKeys.Config;
import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.isdk.OpenSDKInitCallback;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.manager.StatusManager;
import com.fenmetix.libopensdk.model.SDKConfigInfo;
import com.fenmetix.opensdk.OpenSDKInst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OpenSDKConfigUtil {

    private static final String CONFIG = "open/sdk/init";

    public static void getConfig(final OpenSDKInitCallback callback) {
        Map<String, Object> reqData = genData();
        ApiClient apiClient = new ApiClient();
        apiClient.doGet(OpenSDKInst.instance().getBaseUrl()+CONFIG, reqData, new ConnectApi.Callback<SDKConfigInfo>() {

            @Override
            public void onResponse(SDKConfigInfo info) {
                // The info is stored before the ok check, so a failed response still replaces
                // whatever config DataManager held.
                DataManager.getInstance().setConfigInfo(info);
                if (info.isOk()) {
                    ArrayList<String> loginTypeList = DataManager.getInstance().getConfigInfo().getAndAuthType();
                    if (!loginTypeList.isEmpty()) {
                        // Boolean.valueOf gives true only for the text true, in any case; a
                        // missing or different value turns the flag off.
                        if (Boolean.valueOf(info.getLoginConfig(Config.SWITCH))) {
                            OpenSDKInst.instance().setLoginActivationEable(true);
                        } else {
                            OpenSDKInst.instance().setLoginActivationEable(false);
                        }

                        OpenSDKInst.instance().isDisplayFloatButton = Boolean.valueOf(info.getUserCenterConfig(Config.SWITCH));

                        // initSuccess runs before onInitResult, so the status has already changed
                        // by the time the caller is told.
                        StatusManager.initSuccess();
                        // 加载国家代码
                        info.loadCountryCode();

                        callback.onInitResult(OpenSDKUserAction.INIT_SUCCESS.actionCode, "OpenSDK初始化成功");
                    } else {
                        StatusManager.initFail();
                        callback.onInitResult(OpenSDKUserAction.INIT_FAIL.actionCode, "OpenSDK从服务器获取初始化参数请求失败，请选择至少一种登录和支付方式");
                    }
                } else {
                    StatusManager.initFail();
                    callback.onInitResult(OpenSDKUserAction.INIT_FAIL.actionCode, "OpenSDK从服务器获取初始化参数请求失败");
                }
            }

            @Override
            public void onException(String error) {
                StatusManager.initFail();
                callback.onInitResult(OpenSDKUserAction.INIT_FAIL.actionCode, "OpenSDK请求服务器异常");
            }
        }, new InitHandler());
    }

    /**
     * Only these two parameters are sent; the other DataKeys.Common fields, such as sign or
     * device_id, are not added here.
     */
    private static Map<String, Object> genData() {
        Map<String, Object> data = new HashMap<>();
        data.put(Common.GRANT_APP, OpenSDKInst.instance().getGrantApp());
        data.put(Common.CHANNEL, OpenSDKInst.instance().getChannel());
        return data;
    }
}
