/*
 * Resolves theme-specific resource ids by appending a suffix, "_white" or "_black", to a base
 * resource name before looking it up through AndroidUtil. The suffix is held in a lazily created
 * singleton and is chosen by init from the SSDK_THEME manifest meta-data, so init must run before
 * any of the static lookup methods. The color helpers first resolve the suffixed color id, then
 * read its value.
 */
package com.fenmetix.libopensdk.theme;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class ThemeManager {

    private static ThemeManager instance = null;
    private String suffix;

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    /**
     * For example, base name "opensdk_login" with the white theme is looked up as
     * "opensdk_login_white".
     */
    public static int getLayoutId(Activity activity
            , String layout) {
        return AndroidUtil.getLayoutIdentifier(activity,
                layout + ThemeManager.getInstance().suffix);
    }

    public static int getDrawableId(Context context,
                                       String drawable) {

        return AndroidUtil.getDrawableIdentifier(context,
                drawable + ThemeManager.getInstance().suffix);
    }

    public static int getColorId(Context context, String color) {

        return AndroidUtil.getColorIdentifier(context,
                color + ThemeManager.getInstance().suffix);
    }

    public static int getColor(Context context, String color) {
        int id = getColorId(context, color);
        // Below API 23 the value comes from Resources.getColor(int); from API 23 on, ContextCompat
        // resolves it against the context's theme.
        if (Build.VERSION.SDK_INT < 23) {
            return context.getResources().getColor(id);
        }
        return ContextCompat.getColor(context, id);
    }

    public static int getColorRGB(Context context, String color) {
        int id = getColorId(context, color);
        return ContextCompat.getColor(context, id);
    }

    public void init(Activity activity) {

        String theme = AndroidUtil.
                getAppMetaData(activity, "SSDK_THEME");
        // Missing or empty meta-data falls back to white; any other unrecognised value leaves
        // suffix as it already was.
        if (!TextUtils.isEmpty(theme)) {
            if (theme.equals("SSDK_WHITE")) {
                suffix = "_white";
            } else if (theme.equals("SSDK_BLACK")) {
                suffix = "_black";
            }
        } else {
            suffix = "_white";
        }
    }

    public String getTheme() {
        return suffix;
    }

}
