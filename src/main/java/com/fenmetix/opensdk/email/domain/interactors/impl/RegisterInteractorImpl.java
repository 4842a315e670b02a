/*
 * Creates or links an email account through two POST requests, each reporting the resulting
 * nickname or an error message to a Callback on the main thread. register sends the account and
 * password to the registration endpoint. bindEmail sends the same fields plus the token and open
 * id of the user currently held by OpenSDKInst, which ties the request to that user. Both first
 * set the oauth type "Account" on the OpenSDKInst singleton and pass their parameters through
 * OpenSDKUtil.transform. Binding replies are parsed by a BindHandler and registration replies by a
 * UserHandler, each into a User.
 */
package com.fenmetix.opensdk.email.domain.interactors.impl;

import com.fenmetix.libopensdk.api.BindHandler;
import com.fenmetix.libopensdk.api.UserHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.email.domain.interactors.RegisterInteractor;

import java.util.HashMap;
import java.util.Map;

public class RegisterInteractorImpl extends AbstractInteractor implements RegisterInteractor {
    private Callback mCallback;
    private ResponseRepository responseRepository;

    public RegisterInteractorImpl(Executor threadExecutor,
                                  MainThread mainThread,
                                  Callback callback,
                                  ResponseRepository responseRepository) {
        super(threadExecutor, mainThread);
        mCallback = callback;
        this.responseRepository = responseRepository;
    }

    @Override
    public void run() {
    }

    @Override
    public void bindEmail(String account, String password) {
        // The oauth type changes on the shared singleton before the request is sent, whatever the
        // outcome.
        OpenSDKInst.instance().setOauthType("Account");

        Map<String, Object> data = new HashMap<>();
        data.put("oauth_type", "Account");
        data.put("username", account);
        data.put("password", password);

        // getUserInfo() is dereferenced directly, so bindEmail expects OpenSDKInst to hold user
        // info when it is called.
        OpenSDKUserInfo userInfo = OpenSDKInst.instance().getUserInfo();
        data.put("token", userInfo.getToken());
        data.put("open_id", userInfo.getOpenId());
        Map<String, Object> loginData = OpenSDKUtil.transform(data);

        responseRepository.doPost("open/oauth/binding", loginData, new ConnectApi.Callback<User>() {
            @Override
            public void onResponse(final User user) {
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (user.isOk()) {
                            mCallback.success(user.getNickName());
                        } else {
                            mCallback.fail(user.getErrorMsg());
                        }
                    }
                });
            }

            @Override
            public void onException(final String error) {
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.fail(error);
                    }
                });
            }
        }, new BindHandler());
    }

    @Override
    public void register(String account, String password) {
        // Uses the same parameters as bindEmail minus token and open_id, so registration does not
        // depend on any stored user.
        OpenSDKInst.instance().setOauthType("Account");

        Map<String, Object> data = new HashMap<>();
        data.put("oauth_type", "Account");
        data.put("username", account);
        data.put("password", password);

        Map<String, Object> loginData = OpenSDKUtil.transform(data);

        // Transport errors and server rejections both end in mCallback.fail; on success only the
        // nickname is passed on.
        responseRepository.doPost("open/oauth/registration", loginData, new ConnectApi.Callback<User>() {
            @Override
            public void onResponse(final User user) {
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (user.isOk()) {
                            mCallback.success(user.getNickName());
                        } else {
                            mCallback.fail(user.getErrorMsg());
                        }
                    }
                });
            }

            @Override
            public void onException(final String error) {
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.fail(error);
                    }
                });
            }
        }, new UserHandler());
    }
}
