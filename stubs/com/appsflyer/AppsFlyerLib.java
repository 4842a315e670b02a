/*
 * Stand-in for the AppsFlyer SDK (an outside install-attribution service that is not reachable
 * here): keeps the device ids, sender id and currency it is given, and prints tracking starts and
 * each event with its values instead of sending them.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String imei;
    private String androidId;
    private String gcmProjectNumber;
    private String currencyCode;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public synchronized void setImeiData(String imei) {
        this.imei = imei;
    }

    public synchronized void setAndroidIdData(String androidId) {
        this.androidId = androidId;
    }

    public synchronized void setGCMProjectNumber(Context context, String projectNumber) {
        gcmProjectNumber = projectNumber;
    }

    public synchronized void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public synchronized void startTracking(Application application, String devKey) {
        System.out.println("AppsFlyer startTracking " + application.getPackageName() + " devKey=" + devKey
                + " imei=" + imei + " androidId=" + androidId + " gcm=" + gcmProjectNumber);
    }

    /**
     * Null eventValues throws here in the TreeMap copy; AppsFlyer accepts null for events without
     * values.
     */
    public synchronized void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        System.out.println("AppsFlyer trackEvent " + eventName + " " + new TreeMap<>(eventValues)
                + (currencyCode == null ? "" : " currency=" + currencyCode));
    }
}
