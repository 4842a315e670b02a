/*
 * Reads the locale an app sets through OPENSDK_LOCALE meta-data, falling back to the system
 * default. It also applies a locale to a context's resources and checks whether the current
 * configuration already matches the configured locale. The meta-data and configuration lookups go
 * through the activity held by OpenSDKInst.
 */
package com.fenmetix.libopensdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.Locale;

public class LocaleUtil {

    // 获取系统默认的 locale
    public static String getDefaultLocale() {
        // Locale.toString gives, for example, "en_US", which is returned here as "en-US".
        return Locale.getDefault().toString().replace("_", "-");
    }

    // app 进行设置后，返回设置好的 locale，不然就是系统默认的 locale
    public static Locale getSetLocale() {

        String language = AndroidUtil.getAppMetaData(OpenSDKInst.instance().getActivity(),"OPENSDK_LOCALE");

        // 获取系统默认的 locale
        Locale setLocale;
        Locale locale = Locale.getDefault();

        if (TextUtils.isEmpty(language)) {
            setLocale = locale;
        } else {
            // OPENSDK_LOCALE holds language and country joined by "_" or "-", e.g. "en_US" or
            // "en-US", or a plain language such as "fr".
            if (language.contains("_")) {
                // Only the first two parts are used, so "en_US_POSIX" becomes language "en" and
                // country "US".
                setLocale = new Locale(language.split("_")[0], language.split("_")[1]);
            } else {
                setLocale = new Locale(language.split("-")[0], language.contains("-") ? language.split("-")[1] : "");
            }
        }
        return setLocale;
    }

    public static void updateResources(Context context, Locale locale) {
        // Changes the process-wide default locale as well as the configuration of this context's
        // resources.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    // 判断是否有 app 是否设置 locale.
    public static boolean isSetValue() {
        Configuration configuration = OpenSDKInst.instance().getActivity().getApplicationContext().getResources().getConfiguration();
        Locale currentLocale = configuration.locale;

        // With no meta-data, this compares against the system default, so it returns true whenever
        // the configuration still uses that default.
        if (currentLocale.equals(getSetLocale())) {
            return true;
        }
        return false;
    }
}
