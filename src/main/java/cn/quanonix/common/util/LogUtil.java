/*
 * Debug and info logs are dropped until init() sets the static flag; error logs pass both the
 * throwable's message and its stack trace.
 */
package cn.quanonix.common.util;

import android.util.Log;

/**
 * 日志工具：init() 之后输出 d/i，错误总是输出
 */
public class LogUtil {
	private static boolean debug;

	public static void init() {
		debug = true;
	}

	public static void d(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (debug) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, Throwable e) {
		Log.e(tag, e.getMessage(), e);
	}
}
