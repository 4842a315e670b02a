/*
 * Looks up this app's resource ids by name and type, and reads application meta-data as strings.
 * Each typed getter passes a fixed type name to the three-argument getIdentifier, which searches
 * the activity's own package.
 */
package com.fenmetix.supersdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AndroidUtil {

    //资源目录名
    private static String LAYOUT = "layout";
    private static String DRAWABLE = "drawable";
    private static String STRING = "string";
    private static String ID = "id";
    private static String ANIM = "anim";


    public static int getAnimIdentifier(Activity mActivity, String name) {
        return getIdentifier(mActivity, name, ANIM);
    }

    public static int getStringIdentifier(Activity mActivity, String name) {
        return getIdentifier(mActivity, name, STRING);
    }

    public static int getDrawableIdentifier(Activity mActivity, String name) {
        return getIdentifier(mActivity, name, DRAWABLE);
    }

    public static int getLayoutIdentifier(Activity mActivity, String name) {
        return getIdentifier(mActivity, name, LAYOUT);
    }

    public static int getIdentifier(Activity mActivity, String name) {
        return getIdentifier(mActivity, name, ID);
    }

    /**
     * Resources.getIdentifier returns 0 when no resource matches the name and type.
     */
    public static int getIdentifier(Activity mActivity, String name, String defType) {
        return mActivity.getResources().getIdentifier(name, defType, mActivity.getPackageName());
    }

    /**
     * An unknown name yields id 0, and getString then throws Resources.NotFoundException.
     */
    public static String getStringResource(Activity mActivity, String resName) {
        int strId = getStringIdentifier(mActivity, resName);
        return mActivity.getResources().getString(strId);
    }

    public static String getAppMetaData(Activity mActivity, String key) {
        return getAppMetaData(mActivity.getApplication(), key);
    }

    /**
     * Returns "" for an empty key, an unresolvable package, a missing meta-data bundle or an
     * absent key. Values found go through toString, so a manifest value 3000, stored as an
     * Integer, comes back as "3000".
     */
    public static String getAppMetaData(Application application, String key) {
        String value = "";
        if (key.length() == 0) {
            return value;
        }
        Object valueObj = null;
        ApplicationInfo appInfo;
        try {
            appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                valueObj = appInfo.metaData.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (valueObj != null) {
            value = valueObj.toString();
        }
        return value;
    }
}
