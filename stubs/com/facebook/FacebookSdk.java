/*
 * Stand-in for the Facebook SDK's core (com.facebook, an outside SDK that is not served here).
 * sdkInitialize keeps the application and its Facebook app id (manifest meta-data
 * com.facebook.sdk.ApplicationId); the other Facebook stand-ins need it done first. Debug settings
 * are printed.
 */
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class FacebookSdk {
    private static String applicationId;

    public static synchronized void sdkInitialize(Context context) {
        Context app = context.getApplicationContext();
        Object id = null;
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            id = info.metaData == null ? null : info.metaData.get("com.facebook.sdk.ApplicationId");
        } catch (PackageManager.NameNotFoundException e) {
            throw new FacebookException(e.toString());
        }
        if (id == null) {
            throw new FacebookException("no Facebook app id in meta-data com.facebook.sdk.ApplicationId");
        }
        applicationId = String.valueOf(id);
    }

    public static synchronized boolean isInitialized() {
        return applicationId != null;
    }

    public static synchronized String getApplicationId() {
        if (applicationId == null) {
            throw new FacebookException("The Facebook SDK has not been initialized, call sdkInitialize first");
        }
        return applicationId;
    }

    /**
     * Only prints; the SDK keeps this flag and consults it when logging.
     */
    public static void setIsDebugEnabled(boolean enabled) {
        System.out.println("Facebook debug " + enabled);
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        System.out.println("Facebook logging " + behavior);
    }
}
