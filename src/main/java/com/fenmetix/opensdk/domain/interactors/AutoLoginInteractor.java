/*
 * Declares automatic user login: login() starts an attempt, stop() cancels it, and Callback
 * receives a user name or an error message.
 */
package com.fenmetix.opensdk.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;

/**
 * 用户自动登录
 *
 */
public interface AutoLoginInteractor extends Interactor {
    public interface Callback {
        void onAutoLoginSuccess(String userName);

        void onAutoLoginFail(String errorMsg);

    }

    void login();

    void stop();
}
