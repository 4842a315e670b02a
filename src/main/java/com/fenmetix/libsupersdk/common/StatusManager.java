/*
 * Keeps an eagerly created singleton holding four flags, all starting false. Only the logging flag
 * has a setter here. Setting it also locks the logging status in the libopensdk StatusManager, and
 * clearing it unlocks that status, so the two stay in step.
 */
package com.fenmetix.libsupersdk.common;

public class StatusManager {

    private boolean isPaying;
    private boolean isLogging;
    private boolean isBackToDesktop;
    private boolean isInit;
    private static StatusManager instance;

    static {
        instance = new StatusManager();
    }

    private StatusManager() {
        isPaying = false;
        isLogging = false;
        isBackToDesktop = false;
        isInit = false;
    }

    @Deprecated
    public static StatusManager getInstance() {
        return instance;
    }

    @Deprecated
    public void setLogging(boolean logging) {
        this.isLogging = logging;
        if (isLogging) {
            com.fenmetix.libopensdk.manager.StatusManager.lockLoggingStatus();
        } else {
            com.fenmetix.libopensdk.manager.StatusManager.unlockLoggingStatus();
        }
    }
}
