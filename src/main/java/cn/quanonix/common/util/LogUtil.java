package cn.quanonix.common.util;

import android.util.Log;

import cn.quanonix.common.base.BaseApplication;

/**
 * 日志工具：调试包输出 d/i，错误总是输出
 */
public class LogUtil {
	private static boolean debug = true;

	public static void init() {
		debug = AppUtil.isApkDebugable(BaseApplication.getApplication());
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
