package com.fenmetix.libopensdk.architecture.domain.interactors.base;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;

/**
 * Base of the interactors: execute() hands this to the executor, which calls run() on a worker
 * thread; results go back through mMainThread. It does not implement Interactor itself, so that
 * the subclasses' own Callback interfaces keep their simple name.
 */
public abstract class AbstractInteractor {

    protected Executor mThreadExecutor;
    protected MainThread mMainThread;

    public AbstractInteractor(Executor threadExecutor, MainThread mainThread) {
        mThreadExecutor = threadExecutor;
        mMainThread = mainThread;
    }

    /**
     * The work of the interactor, run on a worker thread.
     */
    public abstract void run();

    public void execute() {
        // Returns at once and run() happens later on a worker thread. Calling run() directly would
        // do the work on the caller's thread.
        mThreadExecutor.execute(this);
    }
}
