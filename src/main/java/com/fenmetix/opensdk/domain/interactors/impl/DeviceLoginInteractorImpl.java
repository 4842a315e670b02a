/*
 * Performs anonymous (Temporary) login. login() calls execute(), whose run() calls doLogin().
 * doLogin() sets the SDK oauth type to Temporary and builds the request from the stored nickname,
 * adding the device id when login activation is enabled. It then POSTs the request to open/oauth
 * and reports the nickname or the error through the callback.
 */
package com.fenmetix.opensdk.domain.interactors.impl;

import com.fenmetix.libopensdk.api.UserHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.domain.interactors.DeviceLoginInteractor;

import java.util.Hashtable;
import java.util.Map;

/**
 * 设备登录，也就是匿名登录
 */
public class DeviceLoginInteractorImpl extends AbstractInteractor implements DeviceLoginInteractor {

    private Callback callback;
    private ResponseRepository responseRepository;


    public DeviceLoginInteractorImpl(Executor threadExecutor, MainThread mainThread,
                                     Callback callback, ResponseRepository responseRepository) {
        super(threadExecutor, mainThread);
        this.callback = callback;
        this.responseRepository = responseRepository;
    }

    @Override
    public void run() {
        doLogin();
    }

    @Override
    public void login() {
        execute();
    }
    /**
     * 匿名登录，不需要进行网络请求上来判断是否绑定过该邮箱。
     * 也就是不需要进行checkbinding
     */
    private void doLogin() {
        OpenSDKInst.instance().setOauthType("Temporary");
        //登陆参数添加
        Map<String, Object> data = new Hashtable<>();
        data.put("oauth_type", "Temporary");
        data.put("temp_id", OpenSDKInst.instance().getUserInfo().getNickName());
        // The login is tied to this device through bind_type and bind_id only when login
        // activation is enabled; otherwise both keys are left out.
        if (OpenSDKInst.instance().isLoginActivationEable()) {
            data.put("bind_type", "device");
            data.put("bind_id", OpenSDKInst.instance().getDeviceId());
        }
        //转换登陆参数，发送给服务器
        Map<String, Object> loginData = OpenSDKUtil.transform(data);
        responseRepository.doPost("open/oauth", loginData
                , new ConnectApi.Callback<User>() {
            @Override
            public void onResponse(User user) {
                if (user.isOk()) {
                    callback.onLoginSuccess(user.getNickName());
                } else {
                    callback.onLoginFail(user.getErrorMsg());
                }
            }

            @Override
            public void onException(String error) {
                // Transport errors reach the same failure callback as a non-ok server reply,
                // carrying the exception's message.
                callback.onLoginFail(error);

            }
        }, new UserHandler());
    }

}
