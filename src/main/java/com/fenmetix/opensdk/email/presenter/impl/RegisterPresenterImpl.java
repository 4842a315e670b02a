/*
 * Handles email registration or email binding: register shows progress, validates the input and,
 * when it passes, calls either bindEmail or register on an interactor that reports back through
 * success or fail. Validation writes hints to three view slots, one each for the account, the
 * password and the confirmation, and clears each slot as its check passes. Both result callbacks
 * hide progress and call StatusManager.unlockLoggingStatus.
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
import com.fenmetix.opensdk.email.domain.interactors.RegisterInteractor;
import com.fenmetix.opensdk.email.domain.interactors.impl.RegisterInteractorImpl;
import com.fenmetix.opensdk.email.presenter.RegisterPresenter;
import com.fenmetix.opensdk.email.ui.EmailRegisterView;
import com.fenmetix.supersdk.utils.LogUtil;

public class RegisterPresenterImpl extends AbstractPresenter implements RegisterPresenter, Interactor.Callback {

    private EmailRegisterView mainView;
    private RegisterInteractor interactor;
    private ResourceRepository resourceRepository;

    public RegisterPresenterImpl(Executor threadExecutor, MainThread mainThread,
                                 EmailRegisterView mainView, ResourceRepository resourceRepository) {
        super(threadExecutor, mainThread);
        this.mainView = mainView;
        this.resourceRepository = resourceRepository;
        this.interactor = new RegisterInteractorImpl(threadExecutor, mainThread, this, new ApiClient());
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
    public void register(String account, String password, String confirmPassword, boolean isChecked, boolean isBind) {
        mainView.showProgress();
        // Only validated input reaches the interactor; isBind then picks bindEmail instead of
        // register, with the same account and password passed in both cases.
        if (verify(account, password, confirmPassword, isChecked)) {
            if (isBind) {
                interactor.bindEmail(account, password);
            } else {
                interactor.register(account, password);
            }
        }
    }

    /**
     * Sets all three slots at once, so the hint for one failing field clears the other two with
     * empty strings. It also hides the progress that register showed.
     */
    private void updateHint(String serverHint, String clientHint, String confirmHint) {
        LogUtil.e("ServerHint@" + serverHint);
        LogUtil.e("ClientHint@" + clientHint);
        LogUtil.e("ConfirmPasswordHint@" + confirmHint);
        mainView.hideProgress();
        mainView.showServerError(serverHint);
        mainView.showClientError(clientHint);
        mainView.showConfirmPasswordError(confirmHint);
    }

    /**
     * Checks stop at the first failure, in this order: empty account, empty password,
     * ValidTools.isValidPassword, confirmation match, contract checkbox. For example, a valid
     * account and password with a confirmation "x" that differs clears the server and client
     * slots, puts confirm_password_error in the confirmation slot and returns false.
     */
    private boolean verify(String account, String password, String confirmPassword, boolean isChecked) {
        boolean result = false;
        if (TextUtils.isEmpty(account)) {
            String hint = resourceRepository.findByName("email_or_password_cannot_be_void");
            updateHint(hint, "", "");
            return result;
        } else {
            mainView.showServerError("");
        }
        if (TextUtils.isEmpty(password)) {
            String hint = resourceRepository.findByName("email_or_password_cannot_be_void");
            updateHint("", hint, "");
            return result;
        } else {
            mainView.showClientError("");
        }
        if (!ValidTools.isValidPassword(password)) {
            String hint = resourceRepository.findByName("password_length_error");
            updateHint("", hint, "");
            return result;
        } else {
            mainView.showClientError("");
        }
        // password is known to be non-empty here, so equals cannot throw; a null confirmPassword
        // counts as a mismatch.
        if (!password.equals(confirmPassword)) {
            String hint = resourceRepository.findByName("confirm_password_error");
            updateHint("", "", hint);
            return result;
        } else {
            mainView.showConfirmPasswordError("");
        }
        if (!isChecked) {
            // The unchecked-contract hint goes to the server-error slot, the same slot that holds
            // the empty-account hint.
            String hint = resourceRepository.findByName("game_contract_unchecked_error");
            updateHint(hint, "", "");
            return result;
        } else {
            mainView.showServerError("");
        }
        result = true;
        return result;
    }

    @Override
    public void success(String msg) {
        mainView.hideProgress();
        mainView.onSuccess(msg);
        StatusManager.unlockLoggingStatus();
    }

    /**
     * fail unlocks before showing the error, while success unlocks after onSuccess.
     */
    @Override
    public void fail(String msg) {
        mainView.hideProgress();
        StatusManager.unlockLoggingStatus();
        mainView.showServerError(msg);
    }
}
