/*
 * Static helpers over the Android package and resource APIs. They cover resource ids by name and
 * type, meta-data as strings with a default, the signing certificate's SHA-1 fingerprint, the
 * version name, running-service and installed-package checks, and an app-op check through
 * reflection. The typed id getters all reduce to getIdentifier with a fixed type string and the
 * caller's own package name. Several methods catch lookup failures and return a fallback ("",
 * null, false or the caller's default) instead of throwing.
 */
package com.fenmetix.supersdk.utils.data;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Binder;

import com.fenmetix.supersdk.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

public class AndroidUtil {

    //资源目录名
    private static String LAYOUT = "layout";
    private static String DRAWABLE = "drawable";
    private static String STRING = "string";
    private static String ID = "id";
    private static String ANIM = "anim";
    private static String RAW = "raw";
    private static String DIMEN = "dimen";
    private static String COLOR = "color";

    public static int getRawIdentifier(Activity mActivity, String name) {
        return getIdentifier(mActivity, name, RAW);
    }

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
     * Returns 0 when no resource of that name and type exists in the package.
     */
    public static int getIdentifier(Activity mActivity, String name, String defType) {
        return mActivity.getResources().getIdentifier(name, defType, mActivity.getPackageName());
    }

    /**
     * An unknown name gives id 0, which makes getString throw Resources.NotFoundException.
     */
    public static String getStringResource(Activity mActivity, String resName) {
        int strId = getStringIdentifier(mActivity, resName);
        return mActivity.getResources().getString(strId);
    }

    public static String getAppMetaData(Activity mActivity, String key) {
        return getAppMetaData(mActivity.getApplication(), key);
    }

    public static int getDimenIdentifier(Context mContext, String name) {
        return getIdentifier(mContext, name, DIMEN);
    }

    /**
     * getDimension converts to pixels for the current display, so a 16dp dimen on a density-2.0
     * screen returns 32.0. An unknown name gives id 0 and throws Resources.NotFoundException.
     */
    public static float getDimenValue(Context mContext, String name) {
        return mContext.getResources().getDimension(getDimenIdentifier(mContext, name));
    }

    /**
     * Wraps text in a font tag, so ("Hi", "#FF0000") gives <font color=#FF0000>Hi</font>; the
     * color goes in unquoted.
     */
    public static String setStyle(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }

    public static int getColorIdentifier(Context mContext, String name) {
        return getIdentifier(mContext, name, COLOR);
    }

    public static String getAppMetaData(Application application, String key) {
        return getAppMetaData(application, key, "");
    }

    public static String getAppMetaData(Activity mActivity, String key, String defValue) {
        return getAppMetaData(mActivity.getApplication(), key, defValue);
    }

    /**
     * Returns defValue for an empty key, an unresolvable package, a missing meta-data bundle or an
     * absent key. Anything found is converted with toString, so a manifest value 3000, stored as
     * an Integer, returns "3000". Each call logs the key and the outcome.
     */
    public static String getAppMetaData(Application application, String key, String defValue) {
        String value = defValue;
        LogUtil.d("metaData key:  " + key);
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
            LogUtil.e("Get meta-data error.", e);
        }

        if (valueObj == null) {
            LogUtil.d("can't find value");
        } else {
            LogUtil.d("metaData value: " + valueObj.toString());
            value = valueObj.toString();
        }
        return value;
    }

    /**
     * Only the first entry of the signatures array is used. Its bytes are parsed as an X.509
     * certificate, hashed with SHA-1 and formatted by byte2HexFormatted, so a 20-byte digest
     * becomes 59 characters of colon-separated pairs. A missing package or any caught certificate
     * or algorithm exception leaves "" as the result.
     */
    public static String getCertificateSHA1Fingerprint(Activity activity) {
        String SHA1 = "";
        PackageManager pm = activity.getPackageManager();
        String packageName = activity.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d("getCertificateSHA1Fingerprint:" + e.getMessage());
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return "";
        }
        Signature[] signatures = packageInfo.signatures;
        byte[] cert = signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
            X509Certificate c = (X509Certificate) cf.generateCertificate(input);
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // publicKey holds the digest of the whole encoded certificate, not a key.
            byte[] publicKey = md.digest(c.getEncoded());
            SHA1 = byte2HexFormatted(publicKey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            LogUtil.d("getCertificateSHA1Fingerprint:" + e.getMessage());
            e.printStackTrace();
        } catch (CertificateException e) {
            LogUtil.e("CertificateException", e);
            e.printStackTrace();
        }
        return SHA1;
    }

    /**
     * Integer.toHexString sign-extends negative bytes, so (byte) 0xAB gives "ffffffab" and only
     * the last two characters are kept. A small value such as 5 gives "5" and gets a leading zero.
     * Pairs are uppercased and joined with ':' with none after the last, so {0x05, 0xAB} yields
     * "05:AB"; an empty array yields "".
     */
    private static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1)
                h = "0" + h;
            if (l > 2)
                h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            if (i < (arr.length - 1))
                str.append(':');
        }
        return str.toString();
    }

    /**
     * A null activity logs an error and yields "" instead of throwing.
     */
    public static String getPackageName(Activity activity) {
        String str = "";
        if (activity == null) {
            LogUtil.d("*********getPackageName error*************");
            LogUtil.d("err_msg : activiy is null");
            LogUtil.d("*********error*************");
            return str;
        }
        return activity.getPackageName();
    }


    /**
     * Returns null when the package lookup fails.
     */
    public static String getVersionName(Context context) {

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;

    }

    public static int getDrawableIdentifier(Context mContext, String name) {
        return getIdentifier(mContext, name, DRAWABLE);
    }

    public static int getIdentifier(Context mContext, String name, String defType) {
        return mContext.getResources().getIdentifier(name, defType, mContext.getPackageName());
    }

    /**
     * Compares cls's fully qualified name with the class name of each running service's component.
     * Integer.MAX_VALUE asks for every entry the system will report.
     */
    public static boolean isMyServiceRunning(Context mContext, Class<?> cls) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (cls.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same lookup as the Application overload, usable with any Context.
     */
    public static String getAppMetaData(Context context, String key, String defValue) {
        String value = defValue;
        LogUtil.d("metaData key:  " + key);
        if (key.length() == 0) {
            return value;
        }
        Object valueObj = null;
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                valueObj = appInfo.metaData.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("Get meta-data error.", e);
        }

        if (valueObj == null) {
            LogUtil.d("can't find value");
        } else {
            LogUtil.d("metaData value: " + valueObj.toString());
            value = valueObj.toString();
        }
        return value;

    }

    /**
     * Checks via reflection whether app-op 24 is allowed for this app.
     */
    public static boolean getAppOps(Context context) {
        try {
            Object appOpsService = context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsService == null)
                return false;
            Class<?> appOpsClass = appOpsService.getClass();
            Class<?>[] types = new Class[]{Integer.TYPE, Integer.TYPE, String.class};
            // getMethod throws NoSuchMethodException when no checkOp(int, int, String) exists.
            // That, like any failure from the invoke or the Integer cast, ends in the catch and
            // returns false.
            Method checkOp = appOpsClass.getMethod("checkOp", types);
            if (checkOp == null)
                return false;
            // Outside an incoming binder call, Binder.getCallingUid returns this process's own
            // uid, so the check applies to the app itself.
            Object[] args = new Object[]{24, Binder.getCallingUid(), context.getPackageName()};
            int mode = (Integer) checkOp.invoke(appOpsService, args);
            // Only MODE_ALLOWED counts; ignored, errored or default modes give false.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * An instance method, so callers need an AndroidUtil object. Package names match the installed
     * list case-insensitively.
     */
    public boolean isInstall(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();

        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            if (packages.get(i).packageName.equalsIgnoreCase(packageName))
                return true;
        }
        return false;
    }
}
