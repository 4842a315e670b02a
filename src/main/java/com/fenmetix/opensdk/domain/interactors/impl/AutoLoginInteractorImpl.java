/*
 * Runs a delayed automatic login check for the stored user. login() calls execute(), whose run()
 * posts a Runnable to an Android Handler with a 3-second delay. When the Runnable fires,
 * checkUserStatus() sends the saved open_id and token to open/oauth by GET and reports the
 * nickname or the error through the callback. stop() removes the pending Runnable, which only has
 * an effect before it has fired. The constructor creates the Handler and Runnable once, and every
 * call shares them, so a single stop() removes all pending posts together.
 */
package com.fenmetix.opensdk.domain.interactors.impl;

import android.os.Handler;

import com.fenmetix.libopensdk.api.UserHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.domain.interactors.AutoLoginInteractor;
import com.fenmetix.supersdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户自动登录
 */
public class AutoLoginInteractorImpl extends AbstractInteractor implements AutoLoginInteractor {

    private AutoLoginInteractor.Callback callback;
    private ResponseRepository responseRepository;
    private Handler handler;
    private Runnable runnable;
    public static final int INTERVAL_TIME = 1000;
    /**
     * Delay before the status check runs: 3000 ms, that is, 3 seconds after run() posts it.
     */
    public static final int DELAY_TIME = 3000;

    public AutoLoginInteractorImpl(Executor threadExecutor, MainThread mainThread,
                                   AutoLoginInteractor.Callback callback, ResponseRepository responseRepository) {
        super(threadExecutor, mainThread);
        this.callback = callback;
        this.responseRepository = responseRepository;
        // The no-argument Handler binds to the Looper of the thread running this constructor, so
        // the delayed check runs on that thread, and construction on a thread without a Looper
        // throws.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                checkUserStatus();
            }
        };
    }

    @Override
    public void run() {
        doLogin();
    }

    @Override
    public void login() {
        execute();
    }

    @Override
    public void stop() {
        stopLogin();
    }

    private void doLogin() {
        // postDelayed only queues the Runnable, so nothing is sent until DELAY_TIME has passed,
        // and stop() can still cancel it during that window.
        handler.postDelayed(runnable, DELAY_TIME);
    }


    private void checkUserStatus() {
        //设置请求参数，封装map
        Map<String, Object> params = new HashMap<String, Object>();
        // The user info is read when the Runnable fires, so any open_id or token changed during
        // the delay is what gets sent.
        params.put("open_id", OpenSDKInst.instance().getUserInfo().getOpenId());
        params.put("token", OpenSDKInst.instance().getUserInfo().getToken());
        Map<String, Object> loginData = OpenSDKUtil.transform(params);
        //进行网络请求，获取数据
        LogUtil.d("autoThread doGet");
        responseRepository.doGet("open/oauth", loginData
                , new ConnectApi.Callback<User>() {
            @Override
            public void onResponse(User user) {
                if (user.isOk()) {
                    callback.onAutoLoginSuccess(user.getNickName());
                } else {
                    callback.onAutoLoginFail(user.getErrorMsg());
                }
            }

            @Override
            public void onException(String error) {
                callback.onAutoLoginFail(error);
            }
        }, new UserHandler());
    }

    private void stopLogin() {
        if (null != handler) {
            // This removes every pending post of the shared Runnable, but a check that is already
            // running, and its network reply, are not affected.
            handler.removeCallbacks(runnable);
            LogUtil.d("autoLogin timer is closed");
        }
    }

}
