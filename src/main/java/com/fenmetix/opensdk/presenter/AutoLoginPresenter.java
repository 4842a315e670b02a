/*
 * Contract for the auto-login screen's presenter: start login, log out, or cancel the pending
 * auto-login.
 */
package com.fenmetix.opensdk.presenter;

import com.fenmetix.libopensdk.architecture.presentation.presenter.base.BasePresenter;

public interface AutoLoginPresenter extends BasePresenter {
    /**
     * 登入
     */
    void login();

    /**
     * 注销
     */
    void logout();

    /**
     * 取消自动登入
     */
    void stopLogin();
}
