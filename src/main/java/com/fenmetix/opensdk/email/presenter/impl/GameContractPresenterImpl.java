/*
 * Loads the game contract for a view: requestContract shows progress and asks a contract
 * interactor to fetch the contract. The interactor is built with this presenter as its callback,
 * so its result arrives through success or fail. Each of those hides the progress indicator before
 * forwarding the message to the view unchanged.
 */
package com.fenmetix.opensdk.email.presenter.impl;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.opensdk.email.domain.interactors.GameContractInteractor;
import com.fenmetix.opensdk.email.domain.interactors.impl.GameContractInteractorImpl;
import com.fenmetix.opensdk.email.presenter.GameContractPresenter;
import com.fenmetix.opensdk.email.ui.GameContractView;

public class GameContractPresenterImpl extends AbstractPresenter implements GameContractPresenter, Interactor.Callback {

    private GameContractView mainView;
    private GameContractInteractor contractInteractor;

    public GameContractPresenterImpl(Executor threadExecutor, MainThread mainThread,
                                     GameContractView mainView) {
        super(threadExecutor, mainThread);
        this.mainView = mainView;
        // Each presenter creates its own interactor with a new ApiClient and passes itself in, so
        // results flow back into success and fail.
        this.contractInteractor = new GameContractInteractorImpl(threadExecutor, mainThread, this, new ApiClient());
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
    public void success(String msg) {
        mainView.hideProgress();
        mainView.onSuccess(msg);
    }

    @Override
    public void fail(String msg) {
        mainView.hideProgress();
        mainView.onFail(msg);
    }

    @Override
    public void requestContract() {
        // Progress is shown before the request, so each path that ends the request must call
        // hideProgress, as success and fail both do.
        mainView.showProgress();
        contractInteractor.getContract();
    }
}
