/*
 * Finds the device's IPv4 address on the network interface whose display name is "wlan0". getIP
 * first asks checkEnable whether Android reports an active, available network. It then walks every
 * interface and returns the first IPv4 address of wlan0. Otherwise it returns null, including when
 * enumeration throws a SocketException, which is logged.
 */
package com.fenmetix.supersdk.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenmetix.supersdk.utils.LogUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

public class IPUtil {
    public static String getIP(Context context){
        if(checkEnable(context)){
            try {
                List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface intf : networkInterfaces) {
                    if(intf.getDisplayName().equals("wlan0")) {
                        List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                        for (InetAddress addr : addrs) {
                            // IPv6 addresses on wlan0 are skipped, so the first Inet4Address in
                            // enumeration order wins.
                            if (addr instanceof Inet4Address) {
                                return addr.getHostAddress();
                            }
                        }
                    }
                }

            } catch (SocketException ex) {
                LogUtil.d("WifiPreference IpAddress", ex.toString());
            }
        }
        return null;
    }

    public static boolean checkEnable(Context context) {
        boolean available = false;
        NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A missing active network (null) counts as unavailable.
        if ((networkInfo != null) && (networkInfo.isAvailable())){
            available = true;
        }
        return available;
    }

}
