package com.fenmetix.opensdk.email.ui.activities;

import java.util.HashMap;
import java.util.Map;

/**
 * What the player typed on the sign-up screen (keys from SDKConfig), kept while they look at the
 * game contract and come back.
 */
public class UserInfo {

    private static UserInfo instance;
    private final Map<String, String> values = new HashMap<>();

    /**
     * synchronized so that two threads cannot each create their own instance.
     */
    public static synchronized UserInfo getInstance() {
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    /**
     * "" for a key never put.
     */
    public String getString(String key) {
        return values.containsKey(key) ? values.get(key) : "";
    }

    public void deleteString() {
        // This clears every key, not just one; afterwards getString gives "" for each key.
        values.clear();
    }
}
