/*
 * Typed read and write helpers over named SharedPreferences files, each opened in MODE_PRIVATE on
 * every call. Writes use apply(), which updates the in-memory values at once and saves them to
 * disk in the background, so a later read sees the new value without waiting. Reads return the
 * given default when the key is absent. Reading a key stored under another type throws
 * ClassCastException.
 */
package com.fenmetix.libsupersdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {

	public static void putString(Context context, String sharedPrefsName, String name, String value) {
		getSharedPreferences(context, sharedPrefsName).edit().putString(name, value).apply();
	}

	public static void putInt(Context context, String sharedPrefsName, String name, int value) {
		getSharedPreferences(context, sharedPrefsName).edit().putInt(name, value).apply();
	}

	public static void putBoolean(Context context, String sharedPrefsName, String name, boolean value) {
		getSharedPreferences(context, sharedPrefsName).edit().putBoolean(name, value).apply();
	}
	
	public static void putLong(Context context, String sharedPrefsName, String name, long value) {
		getSharedPreferences(context, sharedPrefsName).edit().putLong(name, value).apply();
	}

	public static String getString(Context context, String sharedPrefsName, String name, String defaultValue) {
		return getSharedPreferences(context, sharedPrefsName).getString(name, defaultValue);
	}

	public static int getInt(Context context, String sharedPrefsName, String name, int defaultValue) {
		return getSharedPreferences(context, sharedPrefsName).getInt(name, defaultValue);
	}

	public static boolean getBoolean(Context context, String sharedPrefsName, String name, boolean defaultValue) {
		return getSharedPreferences(context, sharedPrefsName).getBoolean(name, defaultValue);
	}
	
	public static long getLong(Context context, String sharedPrefsName, String name, long defaultValue) {
		return getSharedPreferences(context, sharedPrefsName).getLong(name, defaultValue);
	}

	/**
	 * Android caches each named preferences file, so repeated lookups here share one instance.
	 */
	private static SharedPreferences getSharedPreferences(Context context, String sharedPrefsName) {
		return context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
	}

}
