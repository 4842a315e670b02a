/*
 * Stand-in for the Facebook SDK's app events (an outside ad-measurement service that is not
 * reachable here): prints each activation and event it receives, with its parameters, instead of
 * sending them. Needs FacebookSdk.sdkInitialize first, as the SDK does.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;

import java.util.TreeMap;

public class AppEventsLogger {
    private final String applicationId;

    private AppEventsLogger(String applicationId) {
        this.applicationId = applicationId;
    }

    public static void activateApp(Context context) {
        System.out.println("Facebook app events " + FacebookSdk.getApplicationId() + ": activateApp "
                + (context == null ? null : context.getClass().getName()));
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(FacebookSdk.getApplicationId());
    }

    /**
     * Null parameters throw here; the SDK accepts a null Bundle.
     */
    public void logEvent(String eventName, Bundle parameters) {
        TreeMap<String, Object> values = new TreeMap<>();
        for (String key : parameters.keySet()) {
            values.put(key, parameters.get(key));
        }
        System.out.println("Facebook app events " + applicationId + ": " + eventName + " " + values);
    }
}
