package com.fenmetix.opensdk.email.presenter;

/**
 * Presenter for password recovery; it does not extend BasePresenter.
 */
public interface ForgetPasswordPresenter {

    /**
     * 找回密码
     * @param account 邮箱
     */
    void findPassword(String account);
}
