/*
 * Presenter receiving registration form input: account, password, confirmation, agreement checkbox
 * state and isBind flag.
 */
package com.fenmetix.opensdk.email.presenter;

import com.fenmetix.libopensdk.architecture.presentation.presenter.base.BasePresenter;

public interface RegisterPresenter extends BasePresenter {

    void register(String account, String password, String confirmPassword, boolean agreeChecked, boolean isBind);
}
