/*
 * Gives each of the three HTTP verbs an integer code and resolves a code back to its constant
 * through a SparseArray, returning null for an unknown code.
 */
package com.fenmetix.libopensdk.constant;

import android.util.SparseArray;

public enum  HttpMethod {
	
	HTTP_POST(1),
	HTTP_GET(2),
	HTTP_DELETE(3);

	public final int actionCode;
	
	private HttpMethod(int actionCode) {
	    this.actionCode = actionCode;
	}
	
	private static SparseArray<HttpMethod> map = new SparseArray<HttpMethod>();

	static {
	    // This runs after all constants and the map field are initialised; the map declaration
	    // must stay above the loop, because static initialisers run in source order.
	    for (HttpMethod method : HttpMethod.values()) {
	        map.put(method.actionCode, method);
	    }
	}

	public static HttpMethod valueOf(int actionCode) {
	    return map.get(actionCode);
	}
	
	public static boolean isHttpMethod(int code) {
	    boolean result = false;
	    for (HttpMethod method : HttpMethod.values()) {
	        if (method.actionCode == code) {
	            result = true;
	            break;
	        }
	    }
	    return result;
	}

}
