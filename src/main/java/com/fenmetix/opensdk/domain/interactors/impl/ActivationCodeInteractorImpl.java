/*
 * Submits an activation code to the server and maps the parsed ActivationInfo onto the three
 * Callback outcomes. bind() sends the request itself, and run() is empty, so nothing here goes
 * through the executor. The request map holds the code plus a fixed group name. OpenSDKUtil
 * transforms it, and it is posted with an ActivationHandler that parses the reply.
 */
package com.fenmetix.opensdk.domain.interactors.impl;

import com.fenmetix.libopensdk.api.ActivationHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.model.ActivationInfo;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.domain.interactors.ActivationCodeInteractor;

import java.util.HashMap;
import java.util.Map;

/**
 * 激活码绑定
 *
 */
public class ActivationCodeInteractorImpl extends AbstractInteractor implements ActivationCodeInteractor {

    private Callback callback;
    private ResponseRepository responseRepository;

    public ActivationCodeInteractorImpl(Executor threadExecutor, MainThread mainThread,
                                        Callback callback, ResponseRepository responseRepository) {
        super(threadExecutor, mainThread);
        this.callback = callback;
        this.responseRepository = responseRepository;
    }

    /**
     * Left empty because the request is sent from bind(), not from the executor.
     */
    @Override
    public void run() {

    }

    @Override
    public void bind(String code) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("code", code);
        // A fixed group name is sent with every activation request, whatever the code is.
        data.put("group_name", "Login");
        //转换请求参数
        Map<String, Object> requestData = OpenSDKUtil.transform(data);
        //进行网络请求，获取数据
        responseRepository.doPost("open/activation_code_status", requestData
                , new ConnectApi.Callback<ActivationInfo>() {
            @Override
            public void onResponse(ActivationInfo response) {
                // The three status checks are tested in order, and a response that matches none of
                // them produces no callback at all.
                if (response.isOk()) {
                    //回调到绑定界面
                    callback.onSuccess();
                } else if (response.isFail()) {
                    callback.onFail(response.getErrorMsg());
                } else if (response.isNetworkFail()) {
                    callback.onNetworkError();
                }
            }

            @Override
            public void onException(String error) {
                // A transport exception is reported the same way as a network-fail status, so the
                // caller cannot tell the two apart.
                callback.onNetworkError();
            }
        }, new ActivationHandler());
    }

}
