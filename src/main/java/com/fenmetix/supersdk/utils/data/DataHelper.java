/*
 * A process-wide store for values shared across the SDK. It holds a string map and an object map
 * keyed by name, a flag for remote SDK config, and the SDK config map itself. The single instance
 * is created on the first instance() call and reused after that.
 */
package com.fenmetix.supersdk.utils.data;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class DataHelper {
    private static DataHelper instance = null;
    public static final String LOGIN_APP_DATA = "login_app_data";

    /**
     * Unknown keys read as null, and putting an existing key replaces its value.
     */
    private Map<String, String> data = new HashMap<>();

    private Map<String, Object> objData = new HashMap<>();

    private Boolean remoteSDKConfigEnable = false;

    /**
     * Null until setSdkConfig runs. The setter keeps the caller's map reference, so later changes
     * to that map show here.
     */
    private Map<String, String> sdkConfig = null;


    private DataHelper() {

    }

    public static DataHelper instance() {
        if (instance == null) {
            instance = new DataHelper();
        }
        return instance;
    }

    public void setKeyData(String key, String value) {
        this.data.put(key, value);
    }

    public String getDataByKey(String key) {
        return this.data.get(key);
    }

    public void setKeyObj(String key, Object value) {
        this.objData.put(key, value);
    }

    public Object getObj(String key) {
        return this.objData.get(key);
    }


    public Boolean isRemoteSDKConfigEnable() {
        return remoteSDKConfigEnable;
    }

    public void setRemoteSDKConfigEnable(Boolean remoteSDKConfigEnable) {
        this.remoteSDKConfigEnable = remoteSDKConfigEnable;
    }

    public Map<String, String> getSdkConfig() {
        return sdkConfig;
    }

    public void setSdkConfig(Map<String, String> sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    /**
     * The submit settings (submit_switch, submit_realtime_*, heartbeat_*, applist_interval) come
     * within the SDK config, so this is null until that is fetched.
     */
    public Map<String, String> getSubmitConfig() {
        return sdkConfig;
    }
}
