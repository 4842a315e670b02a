/*
 * Event that carries a plugin call as a type string plus string parameters, usually filled by
 * parsing a JSON object in setData. The "type" key goes into its own field and every other key
 * goes into the parameter map, which is kept apart from the data maps inherited from
 * SuperSDKEvent.
 */
package com.fenmetix.libsupersdk.event;

import com.fenmetix.supersdk.utils.data.JSONUtil;
import com.fenmetix.supersdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginEvent extends SuperSDKEvent {
	private String type = "";
	private Map<String,String> param = new HashMap<String, String>();
	
	public String getType() {
		return type;
	}
	
	public void setType(String type){
		this.type = type;
	}
	
	/**
	 * Takes a JSON string, not a map, so it fills type and param rather than the inherited data
	 * map. Existing params are kept and keys with the same name are overwritten. On a
	 * JSONException the error is logged and nothing is thrown.
	 */
	public void setData(String jsonObj){
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonObj);
			Map<String,String> mapData = JSONUtil.getMapFromJSONObj(jsonObject);
			for (Entry<String, String> entry : mapData.entrySet()) {
				if("type".equals(entry.getKey())){
					this.type = entry.getValue();
				}else{
					param.put(entry.getKey(), entry.getValue());
				}
			}		
		} catch (JSONException e) {
			LogUtil.d("SuperSDK", "jsonObj parse error!");
			e.printStackTrace();
		}
	}
	
	public void setParam(Map<String,String> param){
		// Stores the given map itself, so later setData calls write into the caller's map.
		this.param = param;
	}
	
	public Map<String,String> getParams(){
		return param;
	}
	
	public String getParams(String key){
		// A missing key gives an empty string instead of null.
		return param.containsKey(key) ? param.get(key) : "";
	}
	
}
