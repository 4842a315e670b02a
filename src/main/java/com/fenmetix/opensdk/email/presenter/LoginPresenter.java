package com.fenmetix.opensdk.email.presenter;

import com.fenmetix.libopensdk.architecture.presentation.presenter.base.BasePresenter;

/**
 * Presenter for email login.
 */
public interface LoginPresenter extends BasePresenter {

    /**
     * 登录请求
     *
     * @param account 邮箱
     * @param password 密码
     */
    void login(String account, String password);
}
