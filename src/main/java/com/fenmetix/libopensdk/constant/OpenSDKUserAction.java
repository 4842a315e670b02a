/*
 * Enumerates user action result codes grouped by hundreds (init 10xx, login 11xx, logout 12xx) and
 * turns a code back into its constant through a SparseArray built once when the class loads.
 */
package com.fenmetix.libopensdk.constant;

import android.util.SparseArray;

/**
 * 用户行为
 *
 */
public enum OpenSDKUserAction {

    INIT_SUCCESS(1001),
    INIT_FAIL(1002),

    LOGIN_SUCCESS(1101),
    LOGIN_CANCEL(1102),
    LOGIN_FAIL(1103),

    LOGOUT_SUCCESS(1201);


    private static SparseArray<OpenSDKUserAction> map;
    public final int actionCode;


    OpenSDKUserAction(int code) {
        actionCode = code;
    }

    static {
        // The map is built here rather than in the constructor because an enum's constructors
        // cannot use its non-constant static fields.
        map = new SparseArray<>();
        OpenSDKUserAction[] enums = OpenSDKUserAction.values();
        for (OpenSDKUserAction eAction : enums) {
            map.put(eAction.actionCode, eAction);
        }
    }

    /**
     * Returns null for an unknown code, so callers must check the result.
     */
    public static OpenSDKUserAction valueOf(int code) {
        return map.get(code);
    }

    /**
     * Scans values() linearly instead of using the map, but gives the same answer as valueOf(code)
     * != null.
     */
    public static boolean isUserAction(int code){
        OpenSDKUserAction[] actions = OpenSDKUserAction.values();
        for(OpenSDKUserAction action : actions){
            if(action.actionCode == code)
                return true;
        }
        return false;
    }
}
