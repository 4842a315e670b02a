/*
 * Device auto-login presenter contract; continueLogin resumes a login left waiting for account
 * binding.
 */
package com.fenmetix.opensdk.presenter;

import com.fenmetix.libopensdk.architecture.presentation.presenter.base.BasePresenter;

public interface DeviceAutoLoginPresenter extends BasePresenter {
    /**
     * 继续登录等待绑定
     */
    void continueLogin();
}
