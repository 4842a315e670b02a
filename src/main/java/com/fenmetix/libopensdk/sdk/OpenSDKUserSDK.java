/*
 * Runs the login start-up flow when the user SDK is initialised, choosing which login screen to
 * open from server replies and saved state. With activation required, the device id is first
 * checked against the activation-status endpoint, and only an OK reply goes on to login. login
 * opens the manual login screen unless auto-login is set; otherwise it checks the saved open_id
 * and token with the oauth endpoint. A valid user then gets the device or account auto-login
 * screen depending on the oauth type. Network errors lead to a restart-hint screen or, on the
 * oauth check, back to manual login.
 */
package com.fenmetix.libopensdk.sdk;

import android.app.Activity;
import android.content.Intent;

import com.fenmetix.libopensdk.activation.ActivationFailActivity;
import com.fenmetix.libopensdk.api.ActivationHandler;
import com.fenmetix.libopensdk.api.LocalUserCheckHandler;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.asdk.AUserSDK;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.model.ActivationInfo;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.ui.activities.ActivationCodeActivity;
import com.fenmetix.opensdk.ui.activities.AutoLoginActivity;
import com.fenmetix.opensdk.ui.activities.DeviceAutoLoginActivity;
import com.fenmetix.opensdk.ui.activities.LoginActivity;
import com.fenmetix.supersdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class OpenSDKUserSDK extends AUserSDK {


    @Override
    public void init(Activity activity) {
        // Every screen started from this class uses this activity as its context, so it is set
        // before any request goes out.
        mActivity = activity;
        if (OpenSDKInst.instance().isLoginActivationEable()) {
            String deviceId = OpenSDKInst.instance().getDeviceId();
            verifyDeviceId(deviceId);
        } else {
            login();
        }

    }

    public void login() {
        OpenSDKUserInfo userInfo = OpenSDKInst.instance().loadUserInfo();
        // The auto-login flag comes from getUserInfo, while the open_id and token sent come from
        // the freshly loaded userInfo.
        if (!OpenSDKInst.instance().getUserInfo().isAutoLogin()) {
            startActivity(LoginActivity.class);
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("open_id", userInfo.getOpenId());
            params.put("token", userInfo.getToken());
            ApiClient apiClient = new ApiClient();
            apiClient.doGet(OpenSDKInst.instance().getBaseUrl() + "open/oauth", params,
                    new ConnectApi.Callback<User>() {

                        @Override
                        public void onResponse(User user) {
                            autoLogin(user);
                        }

                        @Override
                        public void onException(String error) {
                            // Saves a fresh OpenSDKUserInfo over the stored one, so the failed
                            // credentials are not sent again next time.
                            OpenSDKInst.instance().saveUserInfo(new OpenSDKUserInfo());
                            startActivity(LoginActivity.class);
                        }
                    }, new LocalUserCheckHandler());
        }
    }

    private void startActivity(Class activityClass) {
        Intent intent = new Intent(mActivity, activityClass);
        mActivity.startActivity(intent);
    }

    /**
     * POSTs bind_type "device" and the configured "affect" value to the status URL ending in the
     * device id; a reply that is neither ok, fail nor network-fail opens no screen.
     */
    private void verifyDeviceId(final String deviceId) {
        Map<String, Object> data = new HashMap<>();
        data.put("bind_type", "device");
        data.put("affect", DataManager.getInstance().getConfigInfo().getLoginConfig("affect"));
        ApiClient apiClient = new ApiClient();
        apiClient.doPost(OpenSDKInst.instance().getBaseUrl() + "open/activation_code_status/" + deviceId, data,
                new ConnectApi.Callback<ActivationInfo>() {

                    @Override
                    public void onResponse(ActivationInfo info) {
                        if (info.isOk()) {
                            LogUtil.d("startLogin");
                            login();
                        } else if (info.isFail()) {
                            startActivationActivity(deviceId);
                        } else if (info.isNetworkFail()) {
                            startRestartHint();
                            LogUtil.d(info.getErrorMsg());
                        }
                    }

                    @Override
                    public void onException(String error) {
                        startRestartHint();
                    }
                }, new ActivationHandler());

    }

    private void startActivationActivity(String deviceId) {
        Intent intent = new Intent(mActivity, ActivationCodeActivity.class);
        mActivity.startActivity(intent);
    }

    private void startRestartHint() {
        Intent intent = new Intent(mActivity, ActivationFailActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * A user that is not ok goes to manual login; an ok user with oauth type "Temporary" gets the
     * device auto-login screen and any other type the account auto-login screen.
     */
    private void autoLogin(User user) {
        if (user.isOk()) {
            if (OpenSDKInst.instance().getOauthType().equals("Temporary")) {
                LogUtil.d("deviceAutoActivity");
                startActivity(DeviceAutoLoginActivity.class);
            }
            else {
                LogUtil.d("autoLoginActivity");
                startActivity(AutoLoginActivity.class);
            }
        } else {
            LogUtil.d("loginActivity");
            startActivity(LoginActivity.class);
        }
    }
}
