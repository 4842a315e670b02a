package com.fenmetix.libopensdk.architecture.domain.executor;

/**
 * Runs work on the UI thread, for interactors that report results from a worker thread.
 */
public interface MainThread {

    /**
     * Runs the runnable on the main thread.
     *
     * @param runnable work to run
     */
    void post(final Runnable runnable);
}
