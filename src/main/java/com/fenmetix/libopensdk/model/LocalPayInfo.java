/*
 * Holds a local payment record as an order id plus a platform map, which convertJSON serialises
 * into {"id": ..., "extra": {...}}. The constructor seeds the map with empty "platform" and
 * "platform_version" entries, so both keys appear in the output even if never set.
 */
package com.fenmetix.libopensdk.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalPayInfo {
    private Map<String, Object> platformData;
    private String orderId;

    public LocalPayInfo() {
        platformData = new HashMap<>();
        orderId = "";
        setPlatform("");
        setPlatformVersion("");
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Map<String, Object> getPlatformData() {
        return platformData;
    }

    /**
     * Replacing the map drops the seeded keys unless the new map has them, and later setPlatform
     * calls write into the new map.
     */
    public void setPlatformData(Map<String, Object> platformData) {
        this.platformData = platformData;
    }

    public void setPlatform(String platform) {
        platformData.put("platform", platform);
    }

    public void setPlatformVersion(String platformVersion) {
        platformData.put("platform_version", platformVersion);
    }


    public JSONObject convertJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", orderId);

            JSONObject extraJO = new JSONObject();
            for (Map.Entry<String, Object> entry: platformData.entrySet()) {
                extraJO.put(entry.getKey(), entry.getValue());
            }
            jsonObject.put("extra", extraJO);
        } catch (JSONException e) {
            // On a JSONException the partly built object is returned rather than null.
            e.printStackTrace();
        }

        return jsonObject;
    }
}
