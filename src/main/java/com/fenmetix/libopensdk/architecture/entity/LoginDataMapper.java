/*
 * Builds a request parameter map from the app and device identity held by OpenSDKInst, then lays
 * the caller's own entries over it.
 */
package com.fenmetix.libopensdk.architecture.entity;

import com.fenmetix.opensdk.OpenSDKInst;

import java.util.HashMap;
import java.util.Map;

/**
 * Class used to transform {@link Map}
 */
public class LoginDataMapper {

    public Map<String, Object> transform(Map<String, Object> map) {

        Map<String, Object> data = new HashMap<>();

        // Basic
        data.put("grant_app", OpenSDKInst.instance().getGrantApp());
        data.put("channel", OpenSDKInst.instance().getChannel());
        data.put("device_id", OpenSDKInst.instance().getDeviceId());
        data.put("Android", "Android");
        data.put("device", "device");
        // bind_id takes the same device id value as device_id.
        data.put("bind_id", OpenSDKInst.instance().getDeviceId());

        // Merging last lets the caller's map override any basic field with the same key; for
        // example, a caller-supplied channel replaces the one from OpenSDKInst.
        data.putAll(map);

        return data;
    }

}
