/*
 * Codes the three pay outcomes reported through the pay callback: 2001 success, 2002 fail and 2003
 * cancel. A SparseArray filled in the static block gives the reverse lookup.
 */
package com.fenmetix.libopensdk.constant;

import android.util.SparseArray;

public enum  OpenSDKPayAction {

	PAY_SUCCESS(2001), PAY_FAIL(2002), PAY_CANCEL(2003);

	public final int actionCode;

	private OpenSDKPayAction(int actionCode) {
		this.actionCode = actionCode;
	}

	private static SparseArray<OpenSDKPayAction> map = new SparseArray<OpenSDKPayAction>();

	static {
		for (OpenSDKPayAction action : OpenSDKPayAction.values()) {
			map.put(action.actionCode, action);
		}
	}

	public static OpenSDKPayAction valueOf(int actionCode) {
		return map.get(actionCode);
	}

	/**
	 * This is a linear scan over the constants; for 2004 it returns false, matching valueOf(2004)
	 * returning null.
	 */
	public static boolean isPayAction(int code) {
		boolean result = false;
		for (OpenSDKPayAction action : OpenSDKPayAction.values()) {
			if (action.actionCode == code) {
				result = true;
				break;
			}
		}
		return result;
	}
}
