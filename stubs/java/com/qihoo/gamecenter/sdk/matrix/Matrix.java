// Stand-in for the 360 game SDK (com.qihoo.gamecenter.sdk): plain local behaviour, no network.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;

/**
 * Answers on the calling thread: setActivity reports ready (2091); login and switch (257/258) answer
 * with a token made from the package name; pay (1025) answers cancelled unless {@link #paid}; logout
 * (265) and quit (2050) answer done.
 */
public class Matrix {
	public static boolean paid = false;

	public static void initInApplication(Application app) {
	}

	public static void setActivity(Activity activity, CPCallBackMgr.MatrixCallBack callBack, boolean b) {
		if (callBack != null) {
			callBack.execute(activity, 2091, "{}");
		}
	}

	public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
		answer(activity, intent, callback);
	}

	public static void invokeActivity(Activity activity, Intent intent, IDispatcherCallback callback) {
		answer(activity, intent, callback);
	}

	public static boolean isOnline() {
		return false;
	}

	private static void answer(Activity activity, Intent intent, IDispatcherCallback callback) {
		if (callback == null) {
			return;
		}
		int code = intent == null ? 0 : intent.getIntExtra("function_code", 0);
		switch (code) {
		case 257:
		case 258:
			String token = "qh" + Integer.toHexString((activity.getPackageName() + "|" + code).hashCode());
			callback.onFinished("{\"errno\":0,\"data\":{\"access_token\":\"" + token + "\"}}");
			break;
		case 1025:
			callback.onFinished(paid ? "{\"error_code\":0,\"error_msg\":\"支付成功\"}"
					: "{\"error_code\":1,\"error_msg\":\"支付取消\"}");
			break;
		case 2050:
			callback.onFinished("{\"which\":2}");
			break;
		default:
			callback.onFinished("{\"errno\":0}");
			break;
		}
	}

	public static void statEventInfo(Context context, HashMap<String, String> attributes) {
	}

	public static void destroy(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onRestart(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public static void onNewIntent(Activity activity, Intent intent) {
	}
}
