/*
 * Keeps one shared Bus for the whole process and loads plugins. Each class name that ClassUtil
 * finds under the plugin package is joined to that package name and passed to SuperContainer for
 * initialisation.
 */
package com.fenmetix.libsupersdk.bus;

import android.app.Activity;
import android.app.Application;

import com.fenmetix.libopensdk.sdk.SuperContainer;
import com.fenmetix.libsupersdk.util.ClassUtil;

public final class BusProvider {
    private static final Bus BUS = new Bus();

    public static final String PLUGIN_PACKAGE_NAME = "com.fenmetix.supersdk.plugin";

    public static Bus getInstance() {
        return BUS;
    }

    private BusProvider() {
    }

    public static void initPlugin(Activity activity) {
        initPlugin(activity.getApplication());
    }

    public static void initPlugin(Application application){
        // Each entry is prefixed with the package and a dot below, so entries are expected to be
        // short class names.
        String[] classArray = ClassUtil.getClassesOfPackage(application, PLUGIN_PACKAGE_NAME);
        for (int i = 0; i < classArray.length; i++) {
            SuperContainer.instance().initSdkClass(PLUGIN_PACKAGE_NAME + "." + classArray[i]);
        }
    }

}
