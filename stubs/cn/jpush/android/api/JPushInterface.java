/*
 * Stand-in for the JPush SDK (an outside push service that is not reachable here): keeps the debug
 * mode and the app it was started for, and prints each call; an alias needs init first.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean debugMode;
    private static String packageName;

    public static synchronized void setDebugMode(boolean debug) {
        debugMode = debug;
        System.out.println("JPush debugMode " + debug);
    }

    /**
     * Records only; the real init starts JPush's push service.
     */
    public static synchronized void init(Context context) {
        packageName = context.getPackageName();
        System.out.println("JPush init " + packageName + (debugMode ? " (debug)" : ""));
    }

    public static synchronized void setAlias(Context context, int sequence, String alias) {
        if (packageName == null || context == null) {
            System.out.println("JPush setAlias #" + sequence + " refused: not initialized");
            return;
        }
        System.out.println("JPush setAlias #" + sequence + " " + alias);
    }
}
