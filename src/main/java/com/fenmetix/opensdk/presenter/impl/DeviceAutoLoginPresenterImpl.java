/*
 * Lets a device auto-login screen resume a login that is waiting for binding. continueLogin shows
 * progress and starts the interactor, which was built with this presenter as its callback. The
 * interactor's success or failure is relayed straight to the view.
 */
package com.fenmetix.opensdk.presenter.impl;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.opensdk.domain.interactors.DeviceAutoLoginInteractor;
import com.fenmetix.opensdk.domain.interactors.impl.DeviceAutoLoginInteractorImpl;
import com.fenmetix.opensdk.presenter.DeviceAutoLoginPresenter;
import com.fenmetix.opensdk.ui.DeviceAutoLoginView;

public class DeviceAutoLoginPresenterImpl extends AbstractPresenter
        implements DeviceAutoLoginPresenter, DeviceAutoLoginInteractor.Callback {

    private DeviceAutoLoginView view;
    private DeviceAutoLoginInteractor interactor;

    public DeviceAutoLoginPresenterImpl(Executor executor, MainThread mainThread, DeviceAutoLoginView view) {
        super(executor, mainThread);
        this.view = view;
        interactor = new DeviceAutoLoginInteractorImpl(executor, mainThread, this, new ApiClient());
    }

    @Override
    public void continueLogin() {
        // Neither callback in this class calls hideProgress, so the view's onSuccess and onFail
        // are where the indicator shown here gets dismissed.
        view.showProgress();
        interactor.continueLogin();
    }

    /**
     * Back press is the only lifecycle hook with an effect: it asks the interactor to stop the
     * login.
     */
    @Override
    public void backPressed() {
        interactor.stopLogin();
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

    /**
     * The success value is a user name, passed to the view unchanged.
     */
    @Override
    public void onSuccess(String userName) {
        view.onSuccess(userName);
    }

    @Override
    public void onFail(String error) {
        view.onFail(error);
    }
}
