/*
 * Reports whether the assets directory dir lists at least one entry of any name; an IOException
 * while listing gives false.
 */
package com.fenmetix.supersdk.util;

import android.app.Activity;

import java.io.IOException;

public class AssetsUtil {
    public static boolean hasSplash(Activity mActivity, String dir) {
        try {
            String[] names = mActivity.getAssets().list(dir);
            if (names.length > 0) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
