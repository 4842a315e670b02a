/*
 * Reads device identifiers and hardware details for the SDK. The device ID, IMEI, Android ID and
 * MAC address share one path: the getter reads the value cached under its key in the named
 * preferences file, and only when that is empty does it query the system and write the result
 * back. Telephony reads go through a READ_PHONE_STATE check on Android 6.0 and later, so a denied
 * permission yields UNKNOWN or, for the device ID, a random UUID. Model, brand, OS version,
 * resolution, carrier and network type are returned directly without caching.
 */
package com.fenmetix.supersdk.utils.device;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.SharedPrefsUtil;
import com.fenmetix.supersdk.utils.net.NetworkUtil;

import java.util.UUID;

/**
 * Device identity helpers. Each identifier is read once from the system, cached in the
 * SharedPreferences file named by prefsName, and served from that cache on later calls. UNKNOWN is the
 * empty string, so an empty cached value counts as missing and triggers a fresh read.
 */
public class DeviceUtil {
	/**
	 * Default for every cache lookup and fallback for failed system reads, so callers get an empty
	 * string rather than null.
	 */
	public static final String UNKNOWN = "";

    /**
     * Keys inside the caller's preferences file; each identifier has its own key, so the four
     * caches fill and retry independently.
     */
    public static final String DEVICE_ID = "device_id";
	public static final String IMEI = "imei";
	public static final String ANDROID_ID = "androidid";
	public static final String MAC = "mac";

	/**
	 * Unlike the other identifiers, a failed system read still yields a non-empty value here (a
	 * random UUID), so after the first call the cache holds a value and later calls return the
	 * same ID until the preferences are cleared.
	 */
	public static String getDeviceId(Activity mActivity, String prefsName) {
        String deviceId = readLocalDeviceId(mActivity, prefsName);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = readDeviceId(mActivity);
            saveDeviceId(mActivity, prefsName, deviceId);
        }

        return deviceId;
    }

    public static String readLocalDeviceId(Activity mActivity, String prefsName) {
        // Reads the same key that saveDeviceId writes; a missing key gives UNKNOWN, which
        // getDeviceId treats as a cache miss.
        String deviceId = mActivity.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(DEVICE_ID, UNKNOWN);
        LogUtil.d("从本地数据中读取: " + deviceId);
        return deviceId;
    }

    public static void saveDeviceId(Activity mActivity, final String prefsName, String deviceId) {
        LogUtil.d("保存到本地数据: " + deviceId);
        // 存到本地
        SharedPreferences sp = mActivity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(DEVICE_ID, deviceId);
        // apply writes to disk asynchronously; a process death before the write finishes loses the
        // value, and the next launch generates a new UUID.
        editor.apply();
    }

    public static String readDeviceId(Activity mActivity) {
        String deviceId = UNKNOWN;

        TelephonyManager tm = null;
        // Runtime permission checks exist only from API 23; on earlier versions READ_PHONE_STATE
        // is granted at install, so the manager is fetched unconditionally.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int result = mActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if(result == PackageManager.PERMISSION_GRANTED){
                tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
            }
        }else{
            tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        }
        if (tm != null) {
            try {
                // May return null on devices without telephony, which the empty check below turns
                // into a UUID.
                deviceId = tm.getDeviceId();
            } catch (SecurityException e) {
                // From Android 10 only privileged apps may read it, whatever the permission.
            }
            LogUtil.d("读取设备ID: " + deviceId);
        }

        if (TextUtils.isEmpty(deviceId)) {
            // Example: with the permission denied, tm stays null, deviceId stays UNKNOWN, and a
            // fresh 36-character UUID string is returned for getDeviceId to cache.
            deviceId = UUID.randomUUID().toString();
            LogUtil.d("用UUID标识设备: " + deviceId);
        }
        return deviceId;
    }

	/**
	 * 获取手机型号
	 */
    public static String getDeviceType() {
        return android.os.Build.MODEL;
    }

	/**
	 * 获取手机品牌
	 */
	public static String getDeviceBrand() {
		return android.os.Build.BRAND;
	}


	/**
	 * 获取网络类型
	 */
	public static String getNetworkType(Context context) {
		return NetworkUtil.getNetworkType(context);
	}

	/**
	 * 获取运营商
	 */
	public static String getOp(Activity mActivity) {
		// Returns UNKNOWN without the phone-state permission, without an IMSI or the right to read
		// it, or when the IMSI prefix is not one of the four listed.
		TelephonyManager telephonyManager = getTelephonyManager(mActivity);
		// Null means READ_PHONE_STATE is not granted on API 23 and later, as decided by
		// getTelephonyManager.
		if (telephonyManager == null) {
			return UNKNOWN;
		}
		String imsi;
		try {
			imsi = telephonyManager.getSubscriberId();
		} catch (SecurityException e) {
			// From Android 10 only privileged apps may read it, whatever the permission.
			return UNKNOWN;
		}
		// Prefix match on the IMSI: two prefixes map to the first carrier name and one prefix each
		// to the other two; any other IMSI falls through to UNKNOWN.
		if (imsi != null) {
			// 中国移动
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				return "中国移动";
			}
			// 中国联通
			else if (imsi.startsWith("46001")) {

				return "中国联通";
			}
			// 中国电信
			else if (imsi.startsWith("46003")) {
				return "中国电信";
			}
		}

		return UNKNOWN;
	}

	/**
	 * 获取设备IMEI
	 */
	public static String getImei(Activity mActivity, String prefsName) {
        String imei = readLocalImei(mActivity, prefsName);
        // A failed readImei returns UNKNOWN, which is saved; because UNKNOWN is empty, the next
        // call tries the system read again instead of trusting the cache.
        if (TextUtils.isEmpty(imei) || "".equals(imei)) {
            imei = readImei(mActivity);
            saveImei(mActivity, prefsName, imei);
        }

        return imei;
    }

	public static String getAndroidId(Activity mActivity, String prefsName) {
		String androidId = readLocalAndroidId(mActivity, prefsName);
		// Same retry rule as the IMEI: an empty stored Android ID sends each call back to
		// Settings.Secure until a non-empty value is saved.
		if (TextUtils.isEmpty(androidId) || "".equals(androidId)) {
			androidId = readAndroidId(mActivity);
			saveAndroidId(mActivity, prefsName, androidId);
		}

		return androidId;
	}

	public static String getMacAddress(Activity mActivity, String prefsName){
		String macAddress = readLocalMacAddress(mActivity, prefsName);
		// An empty stored address is never served; each call retries the Wi-Fi read until one
		// returns a non-empty address.
		if (TextUtils.isEmpty(macAddress) || "".equals(macAddress)) {
			macAddress = readMacAddress(mActivity);
			saveMacAddress(mActivity, prefsName, macAddress);
		}
		return macAddress;
	}

	/**
	 * 获取当前系统版本
	 */
	public static String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 获取屏幕分辨率（宽*高，px）
	 */
	public static String getResolution(Activity mActivity) {
		Point point = new Point();
		// getRealSize reports the full display including system bar areas; a 1080 by 2340 panel
		// gives "1080*2340".
		mActivity.getWindowManager().getDefaultDisplay().getRealSize(point);
		return point.x + "*" + point.y;
	}

	/**
	 * Used by getOp and readImei; returns null instead of throwing when the permission is missing,
	 * so callers only need a null check.
	 */
	private static TelephonyManager getTelephonyManager(Activity mActivity) {
		TelephonyManager telephonyManager = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int result = mActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
			if (result == PackageManager.PERMISSION_GRANTED) {
				telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
			}
		} else {
			telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		}

		return telephonyManager;
	}

	private static void saveMacAddress(Activity mActivity, final String prefsName, String macAddress) {
		LogUtil.d("保存到本地数据: " + macAddress);
		SharedPrefsUtil.putString(mActivity, prefsName, MAC, macAddress);
	}

	/**
	 * A null or empty address from the Wi-Fi service becomes UNKNOWN so getMacAddress stores an
	 * empty value and retries later.
	 */
	private static String readMacAddress(Activity mActivity) {
		WifiManager wifiManager = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String macAddress = wifiInfo.getMacAddress();
		if (TextUtils.isEmpty(macAddress)){
			macAddress = UNKNOWN;
		}

		return macAddress;
	}

	private static String readLocalMacAddress(Activity mActivity, final String prefsName) {
		String macAddress = SharedPrefsUtil.getString(mActivity, prefsName, MAC, UNKNOWN);
		LogUtil.d("从本地数据中读取: " + macAddress);
		return macAddress;
	}

	private static void saveAndroidId(Activity mActivity, final String prefsName, String androidId) {
		LogUtil.d("保存到本地数据: " + androidId);
		SharedPrefsUtil.putString(mActivity, prefsName, ANDROID_ID, androidId);
	}

	private static String readAndroidId(Activity mActivity) {
		// Read from the system's secure settings for the current device and user.
		String androidId = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(androidId)) {
			androidId = UNKNOWN;
		}
		return androidId;
	}

	private static String readLocalAndroidId(Activity mActivity, final String prefsName) {
		String androidID = SharedPrefsUtil.getString(mActivity, prefsName, ANDROID_ID, UNKNOWN);
		LogUtil.d("从本地数据中读取: " + androidID);
		return androidID;
	}

	public static String readLocalImei(Activity mActivity, final String prefsName) {
		String imei = SharedPrefsUtil.getString(mActivity, prefsName, IMEI, UNKNOWN);
		LogUtil.d("从本地数据中读取: " + imei);
		return imei;
	}

	public static void saveImei(Activity mActivity, final String prefsName, String imei) {
		LogUtil.d("保存到本地数据: " + imei);
		SharedPrefsUtil.putString(mActivity, prefsName, IMEI, imei);
	}

	public static String readImei(Activity mActivity) {
		// Unlike readDeviceId there is no UUID fallback: any failure returns UNKNOWN, leaving
		// getImei to retry on its next call.
		String imei = UNKNOWN;
		TelephonyManager tm = getTelephonyManager(mActivity);
		if (tm != null) {
			try {
				imei = tm.getDeviceId();
			} catch (SecurityException e) {
				// From Android 10 only privileged apps may read it, whatever the permission.
			}
			LogUtil.d("读取设备ID: " + imei);
		}
		if (TextUtils.isEmpty(imei)) {
			imei = UNKNOWN;
		}

		return imei;
	}
}
