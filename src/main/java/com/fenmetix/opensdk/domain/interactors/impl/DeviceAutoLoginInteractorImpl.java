/*
 * Schedules one delayed, device-bound login check on a java.util.Timer and reports the outcome
 * through the callback. continueLogin() first clears any earlier Timer, then schedules a single
 * task 7 seconds out. That task cancels its own Timer and calls getUserStatus(), which marks the
 * SDK's oauth type as Temporary and sends open_id, token and the nickname as temp_id to open/oauth
 * by GET. stopLogin() cancels and drops the current Timer, so a check can only be stopped while it
 * is still waiting. The timer field is the only state the two methods share.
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
import com.fenmetix.opensdk.domain.interactors.DeviceAutoLoginInteractor;
import com.fenmetix.supersdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 设备自动登录
 */
public class DeviceAutoLoginInteractorImpl extends AbstractInteractor implements DeviceAutoLoginInteractor {

    private DeviceAutoLoginInteractor.Callback callback;
    private ResponseRepository responseRepository;
    private Timer timer;

    /**
     * Delay before the check runs: 7 * 1000 = 7000 ms, that is, 7 seconds.
     */
    private static final int SLEEP_TIME = 7 * 1000;

    public DeviceAutoLoginInteractorImpl(Executor threadExecutor, MainThread mainThread,
                                         Callback callback, ResponseRepository responseRepository) {
        super(threadExecutor, mainThread);
        this.callback = callback;
        this.responseRepository = responseRepository;
    }

    /**
     * Work starts from continueLogin(), not from the executor.
     */
    @Override
    public void run() {

    }

    @Override
    public void continueLogin() {
        // Each call cancels an earlier check still pending before it makes a fresh Timer.
        stopLogin();
        timer = new Timer();
        // Captured in a local so the task cancels the Timer that ran it, even if a later
        // continueLogin() or stopLogin() has already replaced or nulled the timer field.
        final Timer oneShot = timer;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                LogUtil.d("deviceAutoLogin timer is running");
                // The only task has started, so the Timer's thread may end once it is done.
                oneShot.cancel();
                // This runs on the Timer's own background thread, so the request is issued from
                // that thread rather than from the caller's.
                getUserStatus();
            }
        };
        timer.schedule(task, SLEEP_TIME);
    }

    @Override
    public void stopLogin() {
        if (null != timer) {
            // Cancelling discards a task that is still waiting, while a task already running
            // finishes, because Timer.cancel() does not interrupt it.
            timer.cancel();
            timer = null;
            LogUtil.d("deviceAutoLogin timer is cancel");
        }
    }

    //获取绑定用户信息
    private void getUserStatus() {
        // Shared SDK state is set before the request, so it changes even if the request later
        // fails.
        OpenSDKInst.instance().setOauthType("Temporary");
        //设置请求参数，封装map
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("open_id", OpenSDKInst.instance().getUserInfo().getOpenId());
        params.put("token", OpenSDKInst.instance().getUserInfo().getToken());
        // The stored nickname is sent as temp_id, the same value DeviceLoginInteractorImpl sends
        // for anonymous login.
        params.put("temp_id", OpenSDKInst.instance().getUserInfo().getNickName());
        //转换请求参数
        Map<String, Object> loginData = OpenSDKUtil.transform(params);
        //进行网络请求，获取数据
        responseRepository.doGet("open/oauth", loginData
                , new ConnectApi.Callback<User>() {
            @Override
            public void onResponse(User user) {
                if (user.isOk()) {
                    callback.onSuccess(user.getNickName());
                } else {
                    callback.onFail(user.getErrorMsg());
                }
            }

            @Override
            public void onException(String error) {
                callback.onFail(error);
            }
        }, new UserHandler());
    }
}
