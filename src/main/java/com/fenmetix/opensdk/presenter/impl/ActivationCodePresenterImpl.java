/*
 * Checks an activation code typed on the screen and, if non-empty, hands it to an activation-code
 * interactor, then relays the interactor's outcome back to the view. The presenter is both the
 * interactor's caller and its callback: bind shows the progress indicator, and each of the three
 * callbacks hides it before reporting. Error text for the empty-code and network cases comes from
 * the resource repository by key, while interactor failures pass their own message through.
 */
package com.fenmetix.opensdk.presenter.impl;

import android.text.TextUtils;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.repository.ResourceRepository;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.opensdk.domain.interactors.ActivationCodeInteractor;
import com.fenmetix.opensdk.domain.interactors.impl.ActivationCodeInteractorImpl;
import com.fenmetix.opensdk.presenter.ActivationCodePresenter;
import com.fenmetix.opensdk.ui.ActivationCodeView;

public class ActivationCodePresenterImpl extends AbstractPresenter implements ActivationCodePresenter, ActivationCodeInteractor.Callback {

    private ActivationCodeInteractor interactor;
    private ResourceRepository resourceRepository;
    private ActivationCodeView mainView;

    public ActivationCodePresenterImpl(Executor executor, MainThread mainThread, ResourceRepository resourceRepository, ActivationCodeView mainView) {
        super(executor, mainThread);
        this.mainView = mainView;
        this.resourceRepository = resourceRepository;
        this.interactor = new ActivationCodeInteractorImpl(executor, mainThread, this, new ApiClient());
    }

    @Override
    public void bind(String activationCode) {
        // TextUtils.isEmpty is true for null as well as "", so both fail at once with no progress
        // shown and no network call; a code made only of spaces is not empty and is sent.
        if (TextUtils.isEmpty(activationCode)) {
            String error = resourceRepository.findByName("activation_code_is_empty");
            mainView.onFail(error);
        }else {
            mainView.showProgress();
            interactor.bind(activationCode);
        }
    }

    @Override
    public void onSuccess() {
        mainView.hideProgress();
        mainView.onSuccess("");
    }

    @Override
    public void onFail(String error) {
        mainView.hideProgress();
        mainView.onFail(error);
    }

    /**
     * Network errors carry no message of their own, so a localized text is looked up by key here.
     */
    @Override
    public void onNetworkError() {
        mainView.hideProgress();
        String error = resourceRepository.findByName("network_request_error");
        mainView.onFail(error);
    }
}
