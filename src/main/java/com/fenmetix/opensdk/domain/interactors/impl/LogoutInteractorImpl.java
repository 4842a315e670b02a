/*
 * Logs out the stored user. logout() calls execute(), whose run() calls doLogout(). doLogout()
 * sends the saved open_id and token by GET to open/oauth, the same endpoint and parameters the
 * automatic login check uses; the only difference is that LogoutHandler parses the reply. The
 * callback receives the fixed strings "ok" or "fail", never the server's own message.
 */
package com.fenmetix.opensdk.domain.interactors.impl;

import com.fenmetix.libopensdk.api.LogoutHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.domain.interactors.LogoutInteractor;
import com.fenmetix.supersdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 去登出
 */
public class LogoutInteractorImpl extends AbstractInteractor implements LogoutInteractor {

    private Callback callback;
    private ResponseRepository responseRepository;

    public LogoutInteractorImpl(Executor threadExecutor, MainThread mainThread,
                                Callback callback, ResponseRepository responseRepository) {
        super(threadExecutor, mainThread);
        this.callback = callback;
        this.responseRepository = responseRepository;
    }

    @Override
    public void run() {
        doLogout();
    }

    @Override
    public void logout() {
        execute();
    }

    private void doLogout() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("open_id", OpenSDKInst.instance().getUserInfo().getOpenId());
        params.put("token", OpenSDKInst.instance().getUserInfo().getToken());
        Map<String, Object> requestData = OpenSDKUtil.transform(params);
        responseRepository.doGet("open/oauth", requestData, new ConnectApi.Callback<User>() {
            @Override
            public void onResponse(User user) {
                LogUtil.d("logout out");
                if (user.isOk()) {
                    callback.onLogoutSuccess("ok");
                } else {
                    // The server's error text in user.getErrorMsg() is dropped here, and only the
                    // literal "fail" is passed on.
                    callback.onLogoutFail("fail");
                }
            }

            @Override
            public void onException(String error) {
                // An exception is reported as the same plain "fail" as a non-ok reply, so its
                // error string never reaches the callback.
                callback.onLogoutFail("fail");
            }
        }, new LogoutHandler());

    }
}
