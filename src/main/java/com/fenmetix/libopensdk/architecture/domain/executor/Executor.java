package com.fenmetix.libopensdk.architecture.domain.executor;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;

/**
 * Runs an interactor; where and on which thread is left to the implementation.
 */
public interface Executor {

    /**
     *  method to be executed
     *
     * @param interactor be executed
     */
    void execute(final AbstractInteractor interactor);

}
