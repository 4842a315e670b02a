/*
 * Holds process-wide SDK data behind a lazily created singleton: the host Activity, the version
 * read from manifest metadata, login ids and methods read from a JSON file in assets, a FIFO queue
 * of HTTP parameter maps, a persisted "don't show again" flag, the config info and a force-login
 * flag. init(Activity) has to run before the members that read assets, resources or preferences,
 * since all of them use the stored Activity. The HTTP queue is created in the constructor, so it
 * works before init.
 */
package com.fenmetix.libopensdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fenmetix.libopensdk.model.SDKConfigInfo;
import com.fenmetix.supersdk.utils.data.JSONUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

/**
 * 数据管理
 *
 */
public class DataManager {

    private static DataManager instance = null;
    private static final String LOGIN_METHOD_JSON = "opensdk_login.json";
    private static final String OPENSDK_FLOAT_PERMISSION = "opensdk_float_permission";

    private String version;
    private Activity mActivity;
    private ArrayList<String> loginIds;
    private ArrayList<String> loginMethods;
    /**
     * Thread-safe FIFO of request parameter maps; addHttpParamsQueue appends at the tail and
     * getHttpParams takes from the head.
     */
    private LinkedBlockingQueue<Map<String, Object>> httpParamsQueue;
    private boolean dontShowAgain;
    private SDKConfigInfo configInfo;

    private boolean isForceLogin = false;

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    private DataManager() {
        httpParamsQueue = new LinkedBlockingQueue<>();
    }

    /**
     * The order matters here: mActivity is set first because readLoginMethods and
     * loadFloatButtonPermission both read from it.
     */
    public void init(Activity activity) {
        mActivity = activity;
        version = AndroidUtil.getAppMetaData(mActivity, "OPENSDK_VERSION");
        readLoginMethods();
        loadFloatButtonPermission();
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Removes and returns the head map without blocking, or returns null when the queue is empty.
     */
    public Map<String, Object> getHttpParams() {
        return httpParamsQueue.poll();
    }

    public void addHttpParamsQueue(Map<String, Object> map) {
        httpParamsQueue.add(map);
    }

    public boolean httpParamsQueueIsEmpty(){
        return httpParamsQueue.isEmpty();
    }

    /**
     * Both lists come from the keySet and values of the same map, so index i in each refers to the
     * same entry; e.g. {"a":"x","b":"y"} gives ids [a, b] and methods [x, y].
     */
    public void readLoginMethods() {
        JSONObject jsonObject = JSONUtil.readJsonFromAssets(mActivity, LOGIN_METHOD_JSON);
        Map<String, String> loginMethodsMap = JSONUtil.getSortedMapFromJSONObj(jsonObject);
        loginIds = new ArrayList<>(loginMethodsMap.keySet());
        loginMethods = new ArrayList<>(loginMethodsMap.values());
    }

    /**
     * Returns the stored list itself, not a copy; it stays null until readLoginMethods has run.
     */
    public ArrayList<String> getLoginIds() {
        return loginIds;
    }

    /**
     * Falls back to an empty string when no Activity has been set by init.
     */
    public String getStringResource(String key) {
        if (mActivity != null) {
            return AndroidUtil.getStringResource(mActivity, key);
        }
        return "";
    }

    public String getVersion() {
        return version;
    }

    /**
     * Without an Activity the flag keeps its current value, which is false by default.
     */
    public void loadFloatButtonPermission() {
        if (mActivity != null) {
            SharedPreferences sharedPreferences = mActivity.getSharedPreferences(OPENSDK_FLOAT_PERMISSION, Context.MODE_PRIVATE);
            dontShowAgain = sharedPreferences.getBoolean("dont_show_again", false);
        }
    }

    /**
     * The in-memory flag changes even without an Activity, but then nothing is persisted; apply()
     * writes to disk asynchronously.
     */
    public void saveFloatButtonPermission(boolean isChecked) {
        dontShowAgain = isChecked;
        if (mActivity != null) {
            SharedPreferences sharedPreferences = mActivity.getSharedPreferences(OPENSDK_FLOAT_PERMISSION, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("dont_show_again", dontShowAgain);
            editor.apply();
        }
    }

    public boolean isDontShowAgain() {
        return dontShowAgain;
    }

    public SDKConfigInfo getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(SDKConfigInfo configInfo) {
        this.configInfo = configInfo;
    }

    public boolean isForceLogin() {
        return isForceLogin;
    }

    public void setForceLogin(boolean forceLogin) {
        isForceLogin = forceLogin;
    }
}
