/*
 * Runs interactors off the UI thread. getInstance lazily builds one shared instance whose fixed
 * pool of three threads takes each execute call; while all three are busy, further interactors
 * wait in the pool's queue and start in the order they were submitted.
 */
package com.fenmetix.libopensdk.architecture.domain.executor.impl;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one Executor of the process: runs each interactor on a small pool of worker threads.
 */
public class ThreadExecutor implements Executor {

    private static final int POOL_SIZE = 3;
    private static ThreadExecutor instance;

    private final ExecutorService pool = Executors.newFixedThreadPool(POOL_SIZE);

    private ThreadExecutor() {
    }

    /**
     * Synchronized so two threads calling it first at the same moment cannot each build an
     * instance, and with it a second pool.
     */
    public static synchronized ThreadExecutor getInstance() {
        if (instance == null) {
            instance = new ThreadExecutor();
        }
        return instance;
    }

    @Override
    public void execute(final AbstractInteractor interactor) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                interactor.run();
            }
        });
    }
}
