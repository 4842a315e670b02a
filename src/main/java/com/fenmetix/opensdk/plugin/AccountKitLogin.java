/*
 * Handles Account Kit email and phone login as a bus subscriber; the constructor registers it for
 * LoginInitEvent, LoginEvent and ActivityResultEvent. init stores the calling activity and
 * initializes Account Kit, and login depends on that activity to open AccountKitActivity for a
 * result. The result handler turns a cancel or error into LoginFailEvent, or calls verifyUser when
 * a token is present. verifyUser posts LoginCheckEvent and sends the token to the open/oauth
 * endpoint. On success it returns to the main activity, and otherwise it posts LoginFailEvent.
 */
package com.fenmetix.opensdk.plugin;

import android.app.Activity;
import android.content.Intent;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.fenmetix.libopensdk.api.UserHandler;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.event.ActivityResultEvent;
import com.fenmetix.libopensdk.event.LoginCheckEvent;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.libopensdk.event.LoginFailEvent;
import com.fenmetix.libopensdk.event.LoginInitEvent;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.ActivityTaskUtil;

import java.util.HashMap;
import java.util.Map;

public class AccountKitLogin {

    /**
     * Set only by init and used to launch AccountKitActivity, so a LoginEvent handled before any
     * LoginInitEvent has no activity to start from.
     */
    private Activity mActivity;
    /**
     * Marks results from AccountKitActivity; onActivityResult ignores every other request code.
     */
    private static final int FRAMEWORK_REQUEST_CODE = 1;

    public AccountKitLogin() {
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void login(LoginEvent event) {
        // Only the two Account Kit login types are acted on; any other type is ignored here.
        switch (event.getLoginType()) {
            case "office_facebook_email":
                onLogin(LoginType.EMAIL);
                break;
            case "office_facebook_phone":
                onLogin(LoginType.PHONE);
                break;
        }
    }

    @Subscribe
    public void init(LoginInitEvent event) {
        // The event's context must be an Activity, or this cast fails.
        mActivity = (Activity) event.getContext();
        AccountKit.initialize(mActivity.getApplication(), new AccountKit.InitializeCallback() {
            @Override
            public void onInitialized() {
                LogUtil.d("accountkit initialize");
            }
        });
    }

    @Subscribe
    public void onActivityResult(ActivityResultEvent event) {
        int requestCode = event.getRequestCode();
        Intent intent   = event.getIntent();
        if (requestCode == FRAMEWORK_REQUEST_CODE) {
            AccountKitLoginResult loginResult = AccountKit.loginResultWithIntent(intent);
            // A null result is treated the same as a user cancel.
            if (loginResult == null || loginResult.wasCancelled()) {
                // 取消
                BusProvider.getInstance().post(new LoginFailEvent("login cancel"));
            } else if (loginResult.getError() != null) {
                BusProvider.getInstance().post(new LoginFailEvent(loginResult.getError().toString()));
            } else {

                AccessToken accessToken = loginResult.getAccessToken();
                if (accessToken != null) {

                    // verifyUser reads the token again from AccountKit's current session rather
                    // than from loginResult.
                    verifyUser();
                } else {
                    BusProvider.getInstance().post(new LoginFailEvent("login failed"));
                }
            }
        }
    }

    private void onLogin(final LoginType loginType) {
        Intent intent           = new Intent(mActivity, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        loginType, AccountKitActivity.ResponseType.TOKEN);

        // ResponseType.TOKEN makes Account Kit return an access token directly, which verifyUser
        // then sends to the server.
        final AccountKitConfiguration configuration = configurationBuilder.build();
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configuration);
        mActivity.startActivityForResult(intent, FRAMEWORK_REQUEST_CODE);
    }

    private void verifyUser() {
        // If no current token is set, the method returns without posting any event.
        if(AccountKit.getCurrentAccessToken()!=null) {
            AccessToken token   = AccountKit.getCurrentAccessToken();
            OpenSDKInst.instance().setOauthType("Facebook");

            Map<String, Object> params = new HashMap<>();
            params.put("oauth_type", "FacebookAccountKit");
            params.put("access_token", token.getToken());
            params.put("platform_uid", token.getAccountId());
            params.put("platform_version", "1.0");
            params.put("platform", "Facebook");
            // Posted before the request starts, so subscribers hear of the check whether or not
            // the request later succeeds.
            BusProvider.getInstance().post(new LoginCheckEvent());

            Map<String,Object> loginData    = OpenSDKUtil.transform(params);
            ApiClient apiClient             = new ApiClient();
            apiClient.doPost(
                    "open/oauth",
                    loginData,
                    new ConnectApi.Callback<User>() {
                        @Override
                        public void onResponse(User result) {
                            // Success depends on the parsed User's isOk flag, not only on a
                            // response arriving; a response that is not ok still reports failure.
                            if (result.isOk()) {
                                ActivityTaskUtil.backToMainActivity();
                            } else {
                                BusProvider.getInstance().post(new LoginFailEvent("login failed"));
                            }
                        }

                        @Override
                        public void onException(String error) {
                            BusProvider.getInstance().post(new LoginFailEvent(error));
                        }
                    },
                    new UserHandler()
            );
        }
    }
}
