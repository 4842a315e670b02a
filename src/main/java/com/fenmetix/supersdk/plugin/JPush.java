/*
 * Wraps JPushInterface. init captures the activity from DataManager, sets debug mode and starts
 * the push service; setAlias reuses that activity, so init must run first. setListener stores the
 * Unity object and callback names from a JSON string in JPushHelper.
 */
package com.fenmetix.supersdk.plugin;

import android.app.Activity;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.supersdk.utils.data.JSONUtil;
import com.fenmetix.supersdk.config.JPushHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JPush {

    private Activity mActivity;

    public void init(String debugMode) {
        mActivity = DataManager.getInstance().getActivity();
        Log.d("SuperSDK", "JPUSH: debugMode is " + debugMode);
        // Only "true" in any letter case turns debug mode on.
        JPushInterface.setDebugMode(Boolean.valueOf(debugMode));
        JPushInterface.init(mActivity);
    }

    public void setListener(String listenerJson) {
        try {
            JSONObject jsonObject = new JSONObject(listenerJson);
            Map<String, String> listener = JSONUtil.getMapFromJSONObj(jsonObject);
            // A key missing from the JSON stores null; malformed JSON is logged and nothing is
            // stored.
            JPushHelper.getInstance().setJPushData("unityObj", listener.get("UNITY_OBJ"));
            JPushHelper.getInstance().setJPushData("pushCallback", listener.get("UNITY_PLUGIN_CALLBACK"));
        } catch (JSONException e) {
            Log.e("SuperSDK", "极光推送插件设置监听回调失败", e);
            e.printStackTrace();
        }
    }

    public void setAlias(String alias) {
        // The sequence argument is always 1.
        JPushInterface.setAlias(mActivity, 1, alias);
    }
}
