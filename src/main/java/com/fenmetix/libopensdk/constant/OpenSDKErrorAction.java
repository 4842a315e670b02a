/*
 * Numbers the SDK-side error kinds 3001 to 3003 and resolves a code back to its constant through a
 * static SparseArray, with null for any other code. Unlike the sibling enums, it has no membership
 * check.
 */
package com.fenmetix.libopensdk.constant;

import android.util.SparseArray;

public enum OpenSDKErrorAction {

	SDK_NETWORK_ERROR(3001),
	SDK_NETWORK_FAIL(3002),
	SDK_JSON_PARSE_ERROR(3003);

    public final int actionCode;

    private OpenSDKErrorAction(int actionCode) {
        this.actionCode = actionCode;
    }

    private static SparseArray<OpenSDKErrorAction> map = new SparseArray<OpenSDKErrorAction>();

    static {
        for (OpenSDKErrorAction action : OpenSDKErrorAction.values()) {
            map.put(action.actionCode, action);
        }
    }

    public static OpenSDKErrorAction valueOf(int actionCode) {
        return map.get(actionCode);
    }

}
