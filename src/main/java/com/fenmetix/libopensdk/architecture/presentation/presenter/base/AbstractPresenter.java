package com.fenmetix.libopensdk.architecture.presentation.presenter.base;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;

/**
 * Base of the presenters: keeps the executor and the main thread for the interactors they make.
 */
public abstract class AbstractPresenter {

    protected Executor mExecutor;
    protected MainThread mMainThread;

    /**
     * Kept only for the interactors the presenter builds; the base holds no other state.
     */
    public AbstractPresenter(Executor executor, MainThread mainThread) {
        mExecutor = executor;
        mMainThread = mainThread;
    }
}
