package com.fenmetix.supersdk.network.util;

import android.content.Context;

import com.fenmetix.supersdk.utils.net.IPUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Readies what HttpBuilder hands to Retrofit: a base URL that ends in "/", a path relative to it,
 * and parameter and header maps without nulls (Retrofit refuses null keys and values).
 */
public class HttpUtil {
    /**
     * Only there so Retrofit accepts the builder; requests made with it must give full URLs.
     */
    private static final String NO_BASE_URL = "http://localhost/";

    public static boolean isOnline(Context context) {
        return IPUtil.checkEnable(context);
    }

    /**
     * A full URL is kept; a path loses its leading "/" so that it stays under the base URL's path.
     */
    public static String checkEndUrl(String endUrl) {
        String url = endUrl.trim();
        return url.startsWith("/") ? url.substring(1) : url;
    }

    /**
     * Requests that give only full URLs may leave the base URL out.
     */
    public static String checkBaseUrl(String baseUrl) {
        if (baseUrl == null || baseUrl.trim().isEmpty()) {
            return NO_BASE_URL;
        }
        String url = baseUrl.trim();
        return url.endsWith("/") ? url : url + "/";
    }

    public static Map<String, Object> checkParams(Map<String, Object> params) {
        Map<String, Object> checked = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Entries with a null key or value are dropped; a null map gives an empty one.
                if (entry.getKey() != null && entry.getValue() != null) {
                    checked.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return checked;
    }

    public static Map<String, String> checkHeaders(Map<String, String> headers) {
        Map<String, String> checked = new HashMap<>();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                checked.put(entry.getKey(), entry.getValue());
            }
        }
        return checked;
    }
}
