/*
 * Keeps one instance per class name for SDK classes created by reflection. instance is
 * synchronized and creates the container on first use; initSdkClass returns a cached object when
 * the name was seen before, or loads the class, calls its no-argument constructor and caches the
 * result. A failed load or construction is logged, returns null and caches nothing.
 */
package com.fenmetix.libopensdk.sdk;

import android.util.Log;

import com.fenmetix.supersdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class SuperContainer {

    private static SuperContainer instance = null;
    private Map<String, Object> sdkRecord = new HashMap<String, Object>();

    private SuperContainer() {
    }

    public synchronized static SuperContainer instance() {
        if (instance == null) {
            instance = new SuperContainer();
        }
        return instance;
    }


    // Returns the cached instance for the class name, or creates and caches a new one.
    public Object initSdkClass(String className) {
        Object sdk = null;
        // Cache hits are found by comparing each key's string form with the requested name, so
        // lookup time grows with the number of cached SDKs.
        for (Map.Entry entry : sdkRecord.entrySet()) {
            if (className.equals(entry.getKey().toString())) {
                return entry.getValue();
            }
        }
        try {
            Log.e("SuperSDK", className);
            Class<?> sdkClass = Class.forName(className);
            sdk = sdkClass.newInstance();
            // Only a successfully built object is stored, so a name that failed is tried again on
            // its next call.
            sdkRecord.put(className, sdk);
        } catch (InstantiationException e) {
            LogUtil.e("", e);
        } catch (IllegalAccessException e) {
            LogUtil.e("", e);
        } catch (ClassNotFoundException e) {
            LogUtil.d("class name: " + className + " not found");
            LogUtil.e("", e);
        }
        return sdk;
    }

}
