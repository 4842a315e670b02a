package com.fenmetix.supersdk.utils.data;

import android.content.Context;

import com.fenmetix.supersdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * The SDK's one JSON helper: flat JSON objects to string maps and back, and JSON files from the
 * assets.
 */
public class JSONUtil {

    /**
     * Each value as its text; nested objects and arrays come out as their JSON text.
     */
    public static Map<String, String> getMapFromJSONObj(JSONObject jsonObject) {
        return putAll(jsonObject, new HashMap<String, String>());
    }

    /**
     * Same as getMapFromJSONObj, with the keys in their natural order.
     */
    public static Map<String, String> getSortedMapFromJSONObj(JSONObject jsonObject) {
        return putAll(jsonObject, new TreeMap<String, String>());
    }

    private static Map<String, String> putAll(JSONObject jsonObject, Map<String, String> map) {
        // Keys come out in the JSONObject's order, but the HashMap from getMapFromJSONObj has no
        // defined order.
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString gives numbers and booleans as text, and a JSON null as the string "null".
            map.put(key, jsonObject.optString(key));
        }
        return map;
    }

    public static String mapToJsonStr(Map<String, String> map) {
        return new JSONObject(map).toString();
    }

    /**
     * Values keep their JSON types; nested maps and collections become objects and arrays.
     */
    public static String objMapToJsonStr(Map<String, Object> map) {
        return new JSONObject(map).toString();
    }

    /**
     * An empty object when the file is missing or is not a JSON object.
     */
    public static JSONObject readJsonFromAssets(Context context, String fileName) {
        StringBuilder content = new StringBuilder();
        // Read as UTF-8 whatever the platform default is; the reader closes on every path.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            // readLine drops line breaks; JSON does not need them, as raw breaks inside strings
            // are not allowed anyway.
            for (String line; (line = reader.readLine()) != null; ) {
                content.append(line);
            }
            return new JSONObject(content.toString());
        } catch (IOException | JSONException e) {
            LogUtil.e("JSONUtil: " + fileName, e);
            return new JSONObject();
        }
    }
}
