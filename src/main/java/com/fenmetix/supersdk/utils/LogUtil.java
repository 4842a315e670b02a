/*
 * One static flag, set through setDebugMode, gates both d overloads, while the e overloads never
 * check it. The one-argument forms use the fixed SuperSDK tag, and every message goes through
 * String.valueOf, so a null message prints as "null".
 */
package com.fenmetix.supersdk.utils;

import android.util.Log;

/**
 * The SDK's one log helper: prints through android.util.Log while debug mode is on; errors are
 * always printed.
 */
public class LogUtil {
    private static final String TAG = "SuperSDK";
    /**
     * Starts false, so debug lines stay silent until setDebugMode(true) is called.
     */
    private static boolean isDebug = false;

    public static void setDebugMode(boolean debug) {
        isDebug = debug;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        e(TAG, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
