/*
 * Requests password recovery for an email account by sending the account in a GET request and
 * reporting the outcome to a Callback on the main thread. findPassword builds a parameter map,
 * passes it through OpenSDKUtil.transform, and hands it to the ResponseRepository with a
 * ForgetPasswordHandler that parses the reply into a ForgetPasswordInfo. Both the server reply and
 * a transport error are reposted through mMainThread, so the callback's success or fail runs on
 * that thread rather than on the one that delivered the response.
 */
package com.fenmetix.opensdk.email.domain.interactors.impl;

import com.fenmetix.libopensdk.api.ForgetPasswordHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.model.ForgetPasswordInfo;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.email.domain.interactors.ForgetPasswordInteractor;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordInteractorImpl extends AbstractInteractor
        implements ForgetPasswordInteractor {
    /**
     * Receives the outcome; success is given an empty string because the recovery reply yields no
     * value to pass on.
     */
    private Callback mCallback;
    private ResponseRepository responseRepository;

    public ForgetPasswordInteractorImpl(Executor threadExecutor,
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
    public void findPassword(String account) {
        Map<String, Object> data = new HashMap<>();
        data.put("username", account);
        Map<String, Object> requestData = OpenSDKUtil.transform(data);

        // Server error messages from a non-ok reply and transport errors from onException both
        // reach the same fail method, so the caller cannot tell them apart.
        responseRepository.doGet("open/password/find", requestData, new ConnectApi.Callback<ForgetPasswordInfo>() {
            @Override
            public void onResponse(final ForgetPasswordInfo info) {
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (info.isOk()) {
                            mCallback.success("");
                        } else {
                            mCallback.fail(info.getErrorMsg());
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
        }, new ForgetPasswordHandler());
    }
}
