/*
 * Event holding the Application in a mutable field; a subscriber reads null unless the poster
 * called setApplication before posting.
 */
package com.fenmetix.libsupersdk.appevent;

import android.app.Application;

import com.fenmetix.libsupersdk.event.SuperSDKEvent;

/**
 * Application event posted by AppManager; carries the application.
 */
public class AppCreateEvent extends SuperSDKEvent {
    private Application application;

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }
}
