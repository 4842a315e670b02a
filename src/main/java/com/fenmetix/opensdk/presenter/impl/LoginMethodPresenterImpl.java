/*
 * Presenter for choosing a login method. It only initializes the base presenter, and
 * selectLoginType accepts any integer without acting on it, so a selection here changes no state
 * and reaches no view.
 */
package com.fenmetix.opensdk.presenter.impl;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.opensdk.presenter.LoginMethodPresenter;

public class LoginMethodPresenterImpl extends AbstractPresenter
        implements LoginMethodPresenter {
    /**
     * Constructor
     *
     * @param executor executor of the new Presenter
     * @param mainThread main thread
     */
    public LoginMethodPresenterImpl(Executor executor,
                                    MainThread mainThread) {
        super(executor, mainThread);
    }

    @Override
    public void selectLoginType(int loginType) {

    }
}
