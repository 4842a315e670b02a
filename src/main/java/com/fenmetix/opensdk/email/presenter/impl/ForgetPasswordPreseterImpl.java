/*
 * Drives password recovery: findPassword checks the account locally, shows progress and passes the
 * account to a recovery interactor. That interactor is built with this presenter as its callback,
 * so its outcome comes back through success or fail. Both callbacks hide the progress indicator
 * and report to the same view.
 */
package com.fenmetix.opensdk.email.presenter.impl;

import android.text.TextUtils;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.architecture.domain.repository.ResourceRepository;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.opensdk.email.domain.interactors.impl.ForgetPasswordInteractorImpl;
import com.fenmetix.opensdk.email.presenter.ForgetPasswordPresenter;
import com.fenmetix.opensdk.email.ui.ForgetPasswordView;

public class ForgetPasswordPreseterImpl extends AbstractPresenter implements ForgetPasswordPresenter, Interactor.Callback {

    private ForgetPasswordView mainView;
    private ForgetPasswordInteractorImpl interactor;
    private ResourceRepository resourceRepository;

    public ForgetPasswordPreseterImpl(Executor threadExecutor, MainThread mainThread,
                                      ForgetPasswordView mainView, ResourceRepository resourceRepository) {
        super(threadExecutor, mainThread);
        this.mainView = mainView;
        this.resourceRepository = resourceRepository;
        // Each presenter creates its own interactor with a new ApiClient and passes itself in, so
        // results flow back into success and fail.
        this.interactor = new ForgetPasswordInteractorImpl(threadExecutor, mainThread, this, new ApiClient());
    }

    @Override
    public void findPassword(String account) {
        // An empty or null account stops here before showProgress is called, so there is no
        // progress indicator left to hide.
        if (TextUtils.isEmpty(account)) {
            mainView.showServerError(resourceRepository.findByName("email_or_password_cannot_be_void"));
        } else {
            mainView.showProgress();
            interactor.findPassword(account);
        }
    }

    @Override
    public void success(String msg) {
        // Passing an empty string clears any earlier error before the success message is
        // delivered.
        mainView.showServerError("");
        mainView.hideProgress();
        mainView.onSuccess(msg);
    }

    @Override
    public void fail(String msg) {
        mainView.hideProgress();
        // The failure message is shown as the error text and also passed through onFail.
        mainView.showServerError(msg);
        mainView.onFail(msg);
    }
}
