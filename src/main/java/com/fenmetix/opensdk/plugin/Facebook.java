/*
 * Handles Facebook SDK login as a bus subscriber, and init must run first. It initializes the SDK
 * and registers a callback on a new CallbackManager. On success the callback posts LoginCheckEvent
 * and sends the token and user id to the open/oauth endpoint; cancel and error post LoginFailEvent
 * instead. login starts the Facebook flow with read permissions, and onActivityResult forwards
 * activity results to the CallbackManager so the registered callback fires.
 */
package com.fenmetix.opensdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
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

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Facebook {

    /**
     * Sent as platform_version with each oauth request.
     */
    public static final String PLATFORM_VERSION = "1.0";

    /**
     * Created in init and null until then, which is why onActivityResult checks it.
     */
    private CallbackManager callbackManager;

    public Facebook() {
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void login(LoginEvent event) {
        Context mContext = event.getContext();
        // Only office_facebook is handled. The context is cast to Activity, so any other context
        // type fails here.
        if (mContext != null && event.getLoginType().equals("office_facebook")) {
            com.facebook.login.LoginManager.getInstance()
                    .logInWithReadPermissions(
                            (Activity) event.getContext(),
                            Arrays.asList("public_profile","user_friends")
                    );
        }
    }

    @Subscribe
    public void init(LoginInitEvent event) {
        FacebookSdk.sdkInitialize(event.getContext().getApplicationContext());

        // Each init creates a new CallbackManager, and onActivityResult feeds only the latest one.
        callbackManager = CallbackManager.Factory.create();
        // Callback registration
        LoginManager.getInstance().registerCallback(
                callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken token   = loginResult.getAccessToken();
                        String accessToken  = token.getToken();
                        String uid          = token.getUserId();
                        LogUtil.d("Facebook: Uid: " + uid);
                        OpenSDKInst.instance().setOauthType("Facebook");

                        Map<String, Object> params = new HashMap<>();
                        params.put("oauth_type", "Facebook");
                        params.put("access_token", accessToken);
                        params.put("platform_uid", uid);
                        params.put("platform_version", PLATFORM_VERSION);

                        // Posted before the server request begins, so listeners learn a check is
                        // in progress whether or not it succeeds.
                        BusProvider.getInstance().post(new LoginCheckEvent());

                        Map<String,Object> loginData = OpenSDKUtil.transform(params);
                        ApiClient apiClient = new ApiClient();
                        apiClient.doPost(
                                "open/oauth",
                                loginData,
                                new ConnectApi.Callback<User>() {
                                    @Override
                                    public void onResponse(User result) {
                                        // Only an ok User sends the app back to its main activity;
                                        // any other parsed result becomes a generic failure.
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

                    @Override
                    public void onCancel() {
                        LogUtil.d("Facebook: Cancel");
                        // A cancelled login reports failure with the same message the Account Kit
                        // path uses for cancel.
                        BusProvider.getInstance().post(new LoginFailEvent("login cancel"));
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        LogUtil.e("Facebook: " + exception.toString());
                        // The log keeps the full exception text, while subscribers receive only
                        // its message.
                        BusProvider.getInstance().post(new LoginFailEvent(exception.getMessage()));
                    }
                }
        );
    }

    @Subscribe
    public void onActivityResult(ActivityResultEvent event) {
        if (callbackManager != null) {
            int requestCode = event.getRequestCode();
            int resultCode = event.getResultCode();
            Intent intent = event.getIntent();

            // Request code, result code and intent are passed through unfiltered. The
            // CallbackManager decides whether a result belongs to Facebook login.
            callbackManager.onActivityResult(requestCode, resultCode, intent);
        }
    }

}
