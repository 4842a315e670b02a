/*
 * Declares anonymous device login: login() starts it, and Callback reports either the user name or
 * an error message.
 */
package com.fenmetix.opensdk.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;

/**
 *  匿名登录
 */
public interface DeviceLoginInteractor extends Interactor {
    public interface Callback {
        void onLoginSuccess(String userName);

        void onLoginFail(String errorMsg);

    }

    void login();
}
