/*
 * Device login presenter contract: the base lifecycle plus one login call.
 */
package com.fenmetix.opensdk.presenters;

import com.fenmetix.libopensdk.architecture.presentation.presenter.base.BasePresenter;

public interface DeviceLoginPresenter extends BasePresenter {
    void login();
}
