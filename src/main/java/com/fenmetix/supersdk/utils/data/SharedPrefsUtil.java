/*
 * Reads and writes single values in a named SharedPreferences file opened in MODE_PRIVATE. Every
 * write opens an editor, changes one key and calls apply(), which updates memory at once and
 * writes to disk in the background. Getters return defValue for a missing key, and reading a key
 * stored under another type throws ClassCastException.
 */
package com.fenmetix.supersdk.utils.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {
    public static void putString(Context context, String fileName, String key, String value) {
        getSharedPreferences(context, fileName).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String fileName, String key, int value) {
        getSharedPreferences(context, fileName).edit().putInt(key, value).apply();
    }

    public static void putBoolean(Context context, String fileName, String key, boolean value) {
        getSharedPreferences(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static void putLong(Context context, String fileName, String key, long value) {
        getSharedPreferences(context, fileName).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String fileName, String key, String defValue) {
        return getSharedPreferences(context, fileName).getString(key, defValue);
    }

    public static int getInt(Context context, String fileName, String key, int defValue){
        return getSharedPreferences(context, fileName).getInt(key,defValue);
    }

    public static boolean getBoolean(Context context, String fileName, String key, boolean defValue){
        return getSharedPreferences(context, fileName).getBoolean(key,defValue);
    }

    public static long getLong(Context context, String fileName, String key, long defValue){
        return getSharedPreferences(context, fileName).getLong(key,defValue);
    }

    public static void remove(Context context, String fileName, String key){
        getSharedPreferences(context, fileName).edit().remove(key).apply();
    }

    /**
     * Removes every key in that one file, leaving other files untouched.
     */
    public static void clear(Context context, String fileName){
        getSharedPreferences(context, fileName).edit().clear().apply();
    }

    /**
     * All methods go through here, so a null context fails with this NullPointerException before
     * any read or write.
     */
    private static SharedPreferences getSharedPreferences(Context context, String fileName) {
        if (context == null) {
            throw new NullPointerException("SharedPrefsUtil context is null!");
        }
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
