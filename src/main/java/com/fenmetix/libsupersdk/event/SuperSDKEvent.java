/*
 * Base event that holds an Android Context and two key-value maps, one for strings and one for any
 * object. Callers fill them before the event is sent, and readers look values up by key.
 */
package com.fenmetix.libsupersdk.event;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SuperSDKEvent {
	private Context mContext = null;

	public Context getContext() {
		return mContext;
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	protected Map<String, String> data = new HashMap<>();
	protected Map<String, Object> objData = new HashMap<>();

	public Map<String, String> getData() {
		return data;
	}

	/**
	 * A missing key gives an empty string here, while getObjData(key) gives null for a missing
	 * key.
	 */
	public String getData(String key) {
		return data.containsKey(key) ? data.get(key) : "";
	}

	public void setData(Map<String, String> data) {
		// Replaces the whole map with the given one, so later setData(key, value) calls write into
		// the caller's map.
		this.data = data;
	}

	public void setData(String key, String value) {
		this.data.put(key, value);
	}

	public Map<String, Object> getObjData() {
		return objData;
	}

	public Object getObjData(String key) {
		return objData.containsKey(key) ? objData.get(key) : null;
	}

	public void setObjData(Map<String, Object> objData) {
		this.objData = objData;
	}

	public void setObjData(String key, Object obj) {
		this.objData.put(key, obj);
	}
}
