/*
 * Runs a device login for its view. login shows a progress indicator and starts a device-login
 * interactor that was built with this presenter as its callback. Each outcome hides the indicator
 * before reporting: success delivers the user name, and failure delivers the error text, both
 * unchanged. Every lifecycle hook is empty, so this presenter makes no call to stop a login when
 * the screen goes away.
 */
package com.fenmetix.opensdk.presenters.impl;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.opensdk.domain.interactors.DeviceLoginInteractor;
import com.fenmetix.opensdk.domain.interactors.impl.DeviceLoginInteractorImpl;
import com.fenmetix.opensdk.presenters.DeviceLoginPresenter;
import com.fenmetix.opensdk.ui.DeviceLoginView;

public class DeviceLoginPresenterImpl extends AbstractPresenter
        implements DeviceLoginPresenter, DeviceLoginInteractor.Callback {

    private DeviceLoginInteractor interactor;
    private DeviceLoginView view;

    public DeviceLoginPresenterImpl(Executor executor,
                                    MainThread mainThread, DeviceLoginView view) {
        super(executor, mainThread);
        interactor = new DeviceLoginInteractorImpl(executor, mainThread, this, new ApiClient());
        this.view = view;
    }

    @Override
    public void login() {
        // showProgress here is paired with hideProgress in both callbacks, so every finished login
        // clears the indicator.
        view.showProgress();
        interactor.login();
    }

    @Override
    public void backPressed() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onLoginSuccess(String userName) {
        view.hideProgress();
        view.onSuccess(userName);
    }

    @Override
    public void onLoginFail(String error) {
        view.hideProgress();
        view.onFail(error);
    }
}
