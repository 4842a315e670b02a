/*
 * Logs a user in with an email account and password by POSTing to the oauth endpoint and reporting
 * the user's nickname or an error to a Callback on the main thread. login first records the oauth
 * type "Account" on the shared OpenSDKInst singleton. It then builds the parameter map, passes it
 * through OpenSDKUtil.transform, and hands it to the ResponseRepository with a UserHandler that
 * parses the reply into a User.
 */
package com.fenmetix.opensdk.email.domain.interactors.impl;

import com.fenmetix.libopensdk.api.UserHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.email.domain.interactors.LoginInteractor;

import java.util.HashMap;
import java.util.Map;

public class LoginInteractorImpl extends AbstractInteractor implements LoginInteractor {
    private Callback mCallback;
    private ResponseRepository responseRepository;

    public LoginInteractorImpl(Executor threadExecutor,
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
    public void login(String account, String password) {
        // This is set before the request is sent, so the global oauth type reads "Account" while
        // the request is in flight and stays so even if login fails.
        OpenSDKInst.instance().setOauthType("Account");

        Map<String, Object> data = new HashMap<>();
        // Repeats the value stored on OpenSDKInst above; these three keys are the field names the
        // endpoint receives.
        data.put("oauth_type", "Account");
        data.put("username", account);
        data.put("password", password);
        Map<String, Object> loginData = OpenSDKUtil.transform(data);

        responseRepository.doPost("open/oauth", loginData, new ConnectApi.Callback<User>() {
            @Override
            public void onResponse(final User user) {
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // On an ok reply only the nickname is handed on; the callback receives no
                        // other User field.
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
        execute();
    }
}
