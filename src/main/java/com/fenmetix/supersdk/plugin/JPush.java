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

    public void init(String str) {
        mActivity = DataManager.getInstance().getActivity();
        Log.d("SuperSDK", "JPUSH: debugMode is " + str);
        // Any string but "true" (ignoring case), null included, turns debug mode off.
        JPushInterface.setDebugMode(Boolean.valueOf(str));
        JPushInterface.init(mActivity);
    }

    public void setListener(String tag) {
        try {
            JSONObject jsonObject = new JSONObject(tag);
            Map<String, String> tagMap = JSONUtil.getMapFromJSONObj(jsonObject);
            // Missing keys store null; only malformed JSON is caught and logged.
            JPushHelper.getInstance().setJPushData("unityObj", tagMap.get("UNITY_OBJ"));
            JPushHelper.getInstance().setJPushData("pushCallback", tagMap.get("UNITY_PLUGIN_CALLBACK"));
        } catch (JSONException e) {
            Log.e("SuperSDK", "极光推送插件设置监听回调失败", e);
            e.printStackTrace();
        }
    }

    public void setAlias(String alias) {
        // Needs init to have run first, or mActivity is still null.
        JPushInterface.setAlias(mActivity, 1, alias);
    }
}
