package com.fenmetix.supersdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.fenmetix.libsupersdk.manager.AppManager;

/**
 * The game's Application: hands its lifecycle to AppManager, which loads the channel's own
 * Application class (meta-data CHANNEL_APPLICATION) and tells the plugins.
 */
public class SuperSDKApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // After super.attachBaseContext, so the base context is attached before AppManager loads
        // the channel's Application with it.
        AppManager.initApplication(base, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Follows super.onCreate, by which time attachBaseContext has already handed AppManager
        // the base context.
        AppManager.onCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AppManager.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppManager.onConfigurationChanged(newConfig);
    }
}
