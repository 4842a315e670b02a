/*
 * Assigns each login method an integer code and maps codes back through a SparseArray filled once
 * in the static block. For a code that no constant uses, such as 1003, valueOf(int) returns null
 * and isLoginType returns false.
 */
package com.fenmetix.libopensdk.constant;

import android.util.SparseArray;

public enum LoginType {

	FACEBOOK(1001),
	ACCOUNT_PHONE(1002),
	ACCOUNT_EMAIL(1101),
	GOOGLE(1102),
	OFFICE_PHONE(1103),
	OFFICE_EMAIL(1104),
	OFFICE_TMP(1105);

	public final int actionCode;

	private LoginType(int actionCode) {
		this.actionCode = actionCode;

	}

	private static SparseArray<LoginType> map = new SparseArray<>();

	static {
		for (LoginType type : LoginType.values()) {
			map.put(type.actionCode, type);
		}
	}

	public static LoginType valueOf(int actionCode) {
		return map.get(actionCode);
	}

	public static boolean isLoginType(int code) {
		boolean result = false;
		for (LoginType type : LoginType.values()) {
			if (type.actionCode == code) {
				result = true;
				break;
			}
		}
		return result;
	}

}
