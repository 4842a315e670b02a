/*
 * A lazily created, process-wide singleton holding string pairs in a HashMap; setJPushData
 * overwrites an existing key, and getJPushData returns null for an unknown key.
 */
package com.fenmetix.supersdk.config;

import java.util.HashMap;
import java.util.Map;

public class JPushHelper {

    private Map<String, String> data = new HashMap<String, String>();

    public static JPushHelper getInstance() {
        return HelpClass.instance;
    }

    private static class HelpClass {
        private static final JPushHelper instance = new JPushHelper();
    }

    public void setJPushData(String key, String data) {
        this.data.put(key, data);
    }

    public String getJPushData(String key) {
        return data.get(key);
    }
}
