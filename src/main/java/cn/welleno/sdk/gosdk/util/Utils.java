/*
 * Shared helpers for the SDK: log output gated by the debug switch, toasts, string checks, an MD5
 * hex digest, a device id with a fallback, and reads of an assets properties file and of manifest
 * meta-data. Several helpers catch their own failure and return a fallback: "" from getMD5,
 * getIMEI and getChannelCode, and null from getProperties.
 */
package cn.welleno.sdk.gosdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import cn.welleno.api.GoGameSDK;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Properties;

public class Utils {
	private static final String TAG = "GoGameSDK";

	public static final int DEBUG = 1;
	public static final int ERROE = 2;

	/** ERROE is always logged; DEBUG only while debug logging is on. */
	public static void showLog(int level, String tag, String msg) {
		if (level == ERROE) {
			// String.valueOf turns a null msg into "null", since Android's Log rejects a null
			// message.
			Log.e(tag, String.valueOf(msg));
		} else if (GoGameSDK.isDebugLog()) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	/** Request and response bodies: only while debug logging is on. */
	public static void showPriLog(int level, String tag, String msg) {
		// The switch is checked before the level, so even ERROE text sent here is dropped while
		// debug logging is off.
		if (GoGameSDK.isDebugLog()) {
			showLog(level, tag, msg);
		}
	}

	public static void debug(String tag, String msg) {
		// A null tag falls back to this class's TAG.
		showLog(DEBUG, tag == null ? TAG : tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void showMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isLand(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/** Lower-case hex MD5 of the UTF-8 bytes. */
	public static String getMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff makes the byte unsigned and %02x pads it, e.g. -1 gives "ff" and 5
				// gives "05", so the digest is 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			showLog(ERROE, TAG, "getMD5 fail:" + e.getMessage());
			return "";
		}
	}

	/** Device id; ANDROID_ID when the IMEI cannot be read (no permission, no phone). */
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can throw, e.g. SecurityException without the phone permission; the
			// catch lets the fallback below run.
			imei = tm.getDeviceId();
		} catch (Exception e) {
			showLog(DEBUG, TAG, "getIMEI fail:" + e.getMessage());
		}
		if (isEmpty(imei)) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// Never null, so getPhoneCode can hash the result directly.
		return imei == null ? "" : imei;
	}

	public static String getPhoneCode(Context context) {
		return getMD5(getIMEI(context));
	}

	public static boolean isChinese(String str) {
		if (str == null) {
			return false;
		}
		for (char c : str.toCharArray()) {
			// One character in the range U+4E00 to U+9FA5 is enough: "abc中" is true and "abc" is
			// false.
			if (c >= '\u4e00' && c <= '\u9fa5') {
				return true;
			}
		}
		return false;
	}

	public static boolean checkEmail(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/** Reads a properties file from assets; null when it cannot be read. */
	public static Properties getProperties(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			Properties pro = new Properties();
			pro.load(in);
			in.close();
			return pro;
		} catch (IOException e) {
			showLog(ERROE, TAG, "getProperties fail:" + fileName);
			return null;
		}
	}

	/** Manifest meta-data value; "" when absent. */
	public static String getChannelCode(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = ai.metaData;
			if (meta != null && meta.get(metaKey) != null) {
				// String.valueOf also covers values that are not strings, so a numeric meta-data
				// value such as 1001 is read back as "1001".
				return String.valueOf(meta.get(metaKey));
			}
		} catch (PackageManager.NameNotFoundException e) {
			showLog(ERROE, TAG, "getChannelCode fail:" + e.getMessage());
		}
		return "";
	}
}
