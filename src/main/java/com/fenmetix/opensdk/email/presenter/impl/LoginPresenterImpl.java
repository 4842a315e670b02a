/*
 * Handles email login: login shows progress, validates the account and password locally and, only
 * when both pass, sends them to a login interactor built with this presenter as its callback.
 * Validation failures and server results end in the same view calls: progress is hidden and
 * messages are written to a server-error slot and a client-error slot. Both success and fail call
 * StatusManager.unlockLoggingStatus, so that status is released whichever way a request that
 * reached the interactor ends.
 */
package com.fenmetix.opensdk.email.presenter.impl;

import android.text.TextUtils;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.architecture.domain.repository.ResourceRepository;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.libopensdk.manager.StatusManager;
import com.fenmetix.libopensdk.utils.ValidTools;
import com.fenmetix.opensdk.email.domain.interactors.LoginInteractor;
import com.fenmetix.opensdk.email.domain.interactors.impl.LoginInteractorImpl;
import com.fenmetix.opensdk.email.presenter.LoginPresenter;
import com.fenmetix.opensdk.email.ui.EmailLoginView;
import com.fenmetix.supersdk.utils.LogUtil;

public class LoginPresenterImpl extends AbstractPresenter implements LoginPresenter, Interactor.Callback {

    private LoginInteractor loginInteractor;
    private EmailLoginView mainView;
    private ResourceRepository resourceRepository;

    public LoginPresenterImpl(Executor threadExecutor, MainThread mainThread,
                              EmailLoginView loginView, ResourceRepository resourceRepository) {
        super(threadExecutor, mainThread);
        this.mainView = loginView;
        this.resourceRepository = resourceRepository;
        this.loginInteractor = new LoginInteractorImpl(threadExecutor, mainThread, this, new ApiClient());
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
    public void login(String account, String password) {
        // Progress is shown before validation; if verify fails, updateHint hides it again, so no
        // branch leaves it visible.
        mainView.showProgress();
        if (verify(account, password)) {
            loginInteractor.login(account, password);
        }
    }

    /**
     * Logs both hints, hides progress and overwrites both error slots. Because an empty string
     * clears a slot, a hint for one field also erases any old message in the other field.
     */
    private void updateHint(String serverHint, String clientHint) {
        LogUtil.e("ServerHint@" + serverHint);
        LogUtil.e("ClientHint@" + clientHint);
        mainView.hideProgress();
        mainView.showServerError(serverHint);
        mainView.showClientError(clientHint);
    }

    /**
     * Checks run in order and stop at the first failure: empty account, then empty password, then
     * ValidTools.isValidPassword. For example, a non-empty account with password "" clears the
     * server slot, puts the void hint in the client slot and returns false.
     */
    private boolean verify(String account, String password) {
        boolean result = false;
        if (TextUtils.isEmpty(account)) {
            String hint = resourceRepository.findByName("email_or_password_cannot_be_void");
            updateHint(hint, "");
            return result;
        } else {
            mainView.showServerError("");
        }
        if (TextUtils.isEmpty(password)) {
            String hint = resourceRepository.findByName("email_or_password_cannot_be_void");
            updateHint("", hint);
            return result;
        } else {
            mainView.showClientError("");
        }
        if (!ValidTools.isValidPassword(password)) {
            String hint = resourceRepository.findByName("password_length_error");
            updateHint("", hint);
            return result;
        } else {
            mainView.showClientError("");
        }
        result = true;
        return result;
    }

    @Override
    public void success(String msg) {
        mainView.hideProgress();
        mainView.onSuccess(msg);
        // Here unlocking happens after onSuccess, while fail unlocks before showServerError.
        StatusManager.unlockLoggingStatus();
    }

    @Override
    public void fail(String msg) {
        mainView.hideProgress();
        StatusManager.unlockLoggingStatus();
        mainView.showServerError(msg);
    }
}
