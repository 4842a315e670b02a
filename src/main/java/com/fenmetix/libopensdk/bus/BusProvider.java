/*
 * Provides one process-wide MainThreadBus and starts plugin classes. initPlugin lists the classes
 * that the application holds in the plugin package and hands each fully qualified name to
 * SuperContainer.initSdkClass.
 */
package com.fenmetix.libopensdk.bus;

import android.app.Activity;
import android.app.Application;

import com.fenmetix.libopensdk.sdk.SuperContainer;
import com.fenmetix.libsupersdk.util.ClassUtil;

public final class BusProvider {

    public static final String PLUGIN_PACKAGE_NAME = "com.fenmetix.opensdk.plugin";

    private static final MainThreadBus BUS = new MainThreadBus();

    private BusProvider() {
        // No instances.
    }

    public static MainThreadBus getInstance() {
        return BUS;
    }

    public static void initPlugin(Activity activity) {
        Application application = activity.getApplication();
        initPlugin(application);
    }

    public static void initPlugin(Application application) {
        // The returned names are joined to the package prefix with a dot before each one is
        // initialised; an empty array initialises nothing.
        String[] classArray = ClassUtil.getClassesOfPackage(application, PLUGIN_PACKAGE_NAME);
        for (int i = 0; i < classArray.length; i++) {
            SuperContainer.instance().initSdkClass(PLUGIN_PACKAGE_NAME + "." + classArray[i]);
        }
    }

}
