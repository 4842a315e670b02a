/*
 * Drives the auto-login screen by forwarding its requests to two interactors, one for auto-login
 * and one for logout, each built with its own ApiClient and with this presenter as callback.
 * Results come back through the callback methods and map one-to-one onto the view; the logout
 * messages are dropped because the view's logout methods take no arguments. Of the lifecycle hooks
 * only destroy acts, stopping the auto-login interactor the same way stopLogin does.
 */
package com.fenmetix.opensdk.presenter.impl;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.opensdk.domain.interactors.AutoLoginInteractor;
import com.fenmetix.opensdk.domain.interactors.LogoutInteractor;
import com.fenmetix.opensdk.domain.interactors.impl.AutoLoginInteractorImpl;
import com.fenmetix.opensdk.domain.interactors.impl.LogoutInteractorImpl;
import com.fenmetix.opensdk.presenter.AutoLoginPresenter;
import com.fenmetix.opensdk.ui.AutoLoginView;
import com.fenmetix.supersdk.utils.LogUtil;

public class AutoLoginPresenterImpl extends AbstractPresenter implements LogoutInteractor.Callback,
        AutoLoginInteractor.Callback,
        AutoLoginPresenter {


    private LogoutInteractor logoutInteractor;
    private AutoLoginInteractor autoLoginInteractor;

    private AutoLoginView mainView;

    /**
     * Constructor
     *
     * @param executor executor of the new Presenter
     * @param mainThread main thread
     */
    public AutoLoginPresenterImpl(Executor executor,
                                  MainThread mainThread,
                                  AutoLoginView view) {
        super(executor, mainThread);
        this.logoutInteractor = new LogoutInteractorImpl(executor, mainThread, this, new ApiClient());
        this.autoLoginInteractor = new AutoLoginInteractorImpl(executor, mainThread, this, new ApiClient());
        this.mainView = view;
    }

    @Override
    public void login() {
        autoLoginInteractor.login();
    }

    @Override
    public void logout() {
        logoutInteractor.logout();
    }

    /**
     * The view calls this before logout and on back press, so the pending auto-login is stopped in
     * both cases.
     */
    @Override
    public void stopLogin() {
        autoLoginInteractor.stop();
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

    /**
     * Repeats stopLogin's interactor stop; the auto-login view calls this right after a successful
     * login, before it finishes.
     */
    @Override
    public void destroy() {
        LogUtil.d("autoLoginPresenterImpl destroy");
        autoLoginInteractor.stop();

    }

    /**
     * The success message is passed through unchanged; the view shows it as the login toast.
     */
    @Override
    public void onAutoLoginSuccess(String msg) {
        mainView.onSuccess(msg);
    }

    @Override
    public void onAutoLoginFail(String errorMsg) {
        mainView.onFail(errorMsg);
    }

    @Override
    public void onLogoutSuccess(String msg) {
        mainView.onLogoutSuccess();
    }

    @Override
    public void onLogoutFail(String errorMsg) {
        mainView.onLogoutFail();
    }
}
