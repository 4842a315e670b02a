/*
 * Holds a request as two string-keyed maps: a general data map and a string-only extra map.
 * Callers fill them through the setters and then serialise both with toJson into one object with
 * "data" and "extra" members. The map getters and setters hand over the live maps, so edits made
 * through them change what toJson emits.
 */
package com.fenmetix.libopensdk.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AReqData {

    protected Map<String, Object> data;
    protected Map<String, String> extra;

    public AReqData() {
        data = new HashMap<>();
        extra = new HashMap<>();
    }

    /**
     * 设置签名
     * @param sign
     */
    public void setSign(String sign) {
        data.put("sign", sign);
    }

    public Object getData(String key) {
        // Returns "" for an absent key, but a key explicitly mapped to null still yields null.
        return data.containsKey(key) ? data.get(key): "";
    }

    public String getExtra(String key) {
        return extra.containsKey(key) ? extra.get(key): "";
    }

    public void setData(String key, String value) {
        data.put(key, value);
    }

    public void setExtra(String key, String value) {
        extra.put(key, value);
    }

    /**
     * For data {"sign":"x"} and extra {"a":"1"} this yields
     * {"data":{"sign":"x"},"extra":{"a":"1"}}, with member order following HashMap iteration. On a
     * JSONException the partly filled object is still returned as text.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            JSONObject dataJO = new JSONObject();
            for (Map.Entry<String, Object> entry: data.entrySet()) {
                dataJO.put(entry.getKey(), entry.getValue());
            }
            jsonObject.put("data", dataJO);

            JSONObject extraJO = new JSONObject();
            for (Map.Entry<String, String> entry: extra.entrySet()) {
                extraJO.put(entry.getKey(), entry.getValue());
            }
            jsonObject.put("extra", extraJO);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }
}
