package com.fenmetix.supersdk.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Names the active network's type ("WIFI", "MOBILE", ...), or "NONE" when there is none.
 */
public class NetworkUtil {
    public static String getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A network still connecting also counts as "NONE".
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }
}
