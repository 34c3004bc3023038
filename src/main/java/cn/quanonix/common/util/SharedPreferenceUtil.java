/*
 * Stores strings in the private "webviewshell" preferences file. Every wrapper from getInstance
 * reaches the same file, and putString's apply() makes the value readable at once while the disk
 * write happens in the background.
 */
package cn.quanonix.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {
	private static final String FILE = "webviewshell";
	private final SharedPreferences sp;

	private SharedPreferenceUtil(Context context) {
		sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static SharedPreferenceUtil getInstance(Context context) {
		return new SharedPreferenceUtil(context);
	}

	/** 没有该键时为 "" */
	public String getString(String key) {
		return sp.getString(key, "");
	}

	public void putString(String key, String value) {
		sp.edit().putString(key, value).apply();
	}
}
