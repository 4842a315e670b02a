package com.fenmetix.libsupersdk.model;

import com.fenmetix.libsupersdk.constants.DataKeys;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

/**
 * A call from the game: {"funName": name, "paramData": {...}}. The parameters come from
 * "paramData" (an object, or a string holding one) or, without it, from the other top-level keys.
 * No parameters give the shared Collections.emptyMap() itself.
 */
public class ParamInfo {
    private String funName = "";
    private Map<String, String> params = Collections.emptyMap();

    public ParamInfo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            funName = object.optString(DataKeys.ParamInfo.FUN_NAME);
            // funName is removed first so that, when there is no paramData, it is not taken as a
            // parameter itself.
            object.remove(DataKeys.ParamInfo.FUN_NAME);
            Object paramData = object.opt(DataKeys.ParamInfo.PARAM);
            if (paramData instanceof String) {
                // An empty string gives no parameters rather than a parse error.
                paramData = ((String) paramData).isEmpty() ? new JSONObject() : new JSONObject((String) paramData);
            }
            Map<String, String> map = JSONUtil.getMapFromJSONObj(paramData instanceof JSONObject ? (JSONObject) paramData : object);
            if (!map.isEmpty()) {
                params = map;
            }
        } catch (JSONException e) {
            // Unreadable JSON leaves funName "" and no parameters.
            LogUtil.e("ParamInfo: " + json, e);
        }
    }

    public String getFunName() {
        return funName;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getParams(String key) {
        // A key that is not there gives "" rather than null.
        return params.containsKey(key) ? params.get(key) : "";
    }
}
