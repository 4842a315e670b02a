/*
 * Hands work to the UI thread: one lazily built shared instance queues each posted runnable on the
 * main looper.
 */
package com.fenmetix.libopensdk.architecture.threading;

import android.os.Handler;
import android.os.Looper;

import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;

/**
 * The MainThread of the app: posts to the main looper.
 */
public class MainThreadImpl implements MainThread {

    private static MainThreadImpl instance;

    /**
     * Bound to the main looper rather than the calling thread's, so this may be built on any
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MainThreadImpl() {
    }

    public static synchronized MainThreadImpl getInstance() {
        if (instance == null) {
            instance = new MainThreadImpl();
        }
        return instance;
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
