/*
 * Keeps SDK-wide boolean flags (paying, logging, back to desktop, init, order query, loading) on
 * one eagerly created private instance that is reached only through static methods. Each
 * lock/unlock or set/cancel pair just sets or clears its flag; nothing blocks or counts, so two
 * locks are undone by a single unlock. resetStatus swaps in a fresh instance, which clears every
 * flag to false at once.
 */
package com.fenmetix.libopensdk.manager;

/**
 * 状态管理
 *
 */
public class StatusManager {

    private static StatusManager instance = new StatusManager();
    private boolean isPaying = false;
    private boolean isLogging = false;
    private boolean isBackToDesktop = false;
    private boolean isInit = false;
    private boolean isQueryOrder = false;
    private boolean isLoading = false;

    private StatusManager() {

    }

    /**
     * Private so that every flag access goes through the static methods, which always reach the
     * current instance, including one replaced by resetStatus.
     */
    private static StatusManager getInstance() {
        return instance;
    }

    public static boolean isPaying() {
        return getInstance().isPaying;
    }

    public static void lockPayingStatus() {
        getInstance().isPaying = true;
    }

    public static void unlockPayingStatus() {
        getInstance().isPaying = false;
    }

    public static boolean isLogging() {
        return getInstance().isLogging;
    }

    public static void lockLoggingStatus() {
        getInstance().isLogging = true;
    }

    public static void unlockLoggingStatus() {
        getInstance().isLogging = false;
    }

    public static boolean isBackToDesktop() {
        return getInstance().isBackToDesktop;
    }

    public static void lockBackToDesktopFlag() {
        getInstance().isBackToDesktop = true;
    }

    public static void unlockBackToDesktopFlag() {
        getInstance().isBackToDesktop = false;
    }

    /**
     * Replacing the instance resets every flag, isInit included, so isInitSuccess reports false
     * afterwards until initSuccess is called again.
     */
    public static void resetStatus() {
        instance = new StatusManager();
    }

    public static boolean isInitSuccess() {
        return getInstance().isInit;
    }

    public static void initFail() {
        getInstance().isInit = false;
    }

    public static void initSuccess() {
        getInstance().isInit = true;
    }

    public static boolean isQueryOrder() {
        return getInstance().isQueryOrder;
    }

    public static void lockQueryOrder() {
        getInstance().isQueryOrder = true;
    }

    public static void unlockQueryOrder() {
        getInstance().isQueryOrder = false;
    }

    public static boolean isLoading() {
        return getInstance().isLoading;
    }

    public static void setLoading() {
        getInstance().isLoading = true;
    }

    public static void cancelLoading() {
        getInstance().isLoading = false;
    }
}
