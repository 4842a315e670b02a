/*
 * Declares device-bound automatic login: continueLogin() starts an attempt, stopLogin() cancels
 * it, and Callback reports a user name or an error message.
 */
package com.fenmetix.opensdk.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;

/**
 * 设备自动绑定登录
 */
public interface DeviceAutoLoginInteractor extends Interactor {
    interface Callback {
        void onSuccess(String userName);

        void onFail(String errorMsg);

    }

    void continueLogin();

    void stopLogin();
}
