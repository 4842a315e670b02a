/*
 * Presenter for the bind-alert screen that only initializes the base presenter with the executor
 * and main thread. The view passed to the constructor is not stored, and the class adds no
 * behavior of its own.
 */
package com.fenmetix.opensdk.presenter.impl;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.opensdk.presenter.BindAlertPresenter;
import com.fenmetix.opensdk.ui.BindAlertView;

public class BindAlertPresenterImpl extends AbstractPresenter
        implements BindAlertPresenter {

    /**
     * Constructor
     *
     * @param executor executor of the new Presenter
     * @param mainThread main thread
     */
    public BindAlertPresenterImpl (Executor executor,
                                   MainThread mainThread,
                                   BindAlertView mainView) {
        super(executor, mainThread);

    }
}
