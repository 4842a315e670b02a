package com.fenmetix.libsupersdk;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.supersdk.utils.LogUtil;

/**
 * The game's entry to the SDK.
 */
public class SuperSDK {

    /**
     * Runs on destroy and from the game; a second call finds nothing more to clear.
     */
    public static void release() {
        LogUtil.d("SuperSDK: release");
        DataManager.getInstance().reset();
    }

    public static String getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo() {
        Activity activity = DataManager.getInstance().getActivity();
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("SuperSDK", e);
            return null;
        }
    }
}
