// Stand-in for the 360 game SDK (com.qihoo.gamecenter.sdk): plain local behaviour, no network.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * setActivity reports ready (2091) on the main looper, as the SDK does once it has started; the rest
 * answers on the calling thread: login and switch (257/258) answer with a token made from the package
 * name; pay (1025) answers cancelled unless {@link #paid}; logout (265) and quit (2050) answer done.
 * {@link #callBack} is the game's notice receiver (258 = account switched in the SDK's own screens);
 * {@link #calls} lists what the SDK was handed.
 */
public class Matrix {
	public static boolean paid = false;
	public static CPCallBackMgr.MatrixCallBack callBack;
	public static final List<String> calls = new ArrayList<>();

	public static void initInApplication(Application app) {
	}

	public static void setActivity(Activity activity, CPCallBackMgr.MatrixCallBack cb, boolean b) {
		callBack = cb;
		if (cb != null) {
			new Handler(Looper.getMainLooper()).post(() -> cb.execute(activity, 2091, "{}"));
		}
	}

	public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
		calls.add("execute" + extras(intent));
		answer(activity, intent, callback);
	}

	public static void invokeActivity(Activity activity, Intent intent, IDispatcherCallback callback) {
		calls.add("invokeActivity" + extras(intent));
		answer(activity, intent, callback);
	}

	private static String extras(Intent intent) {
		StringBuilder s = new StringBuilder();
		Bundle b = intent == null ? null : intent.getExtras();
		if (b != null) {
			for (String k : new TreeSet<>(b.keySet())) {
				s.append(' ').append(k).append('=').append(b.get(k));
			}
		}
		return s.toString();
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
		calls.add("statEventInfo " + new TreeMap<>(attributes));
	}

	public static void destroy(Activity activity) {
		calls.add("destroy");
	}

	public static void onPause(Activity activity) {
		calls.add("onPause");
	}

	public static void onResume(Activity activity) {
		calls.add("onResume");
	}

	public static void onRestart(Activity activity) {
		calls.add("onRestart");
	}

	public static void onStart(Activity activity) {
		calls.add("onStart");
	}

	public static void onStop(Activity activity) {
		calls.add("onStop");
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		calls.add("onActivityResult " + requestCode);
	}

	public static void onNewIntent(Activity activity, Intent intent) {
		calls.add("onNewIntent");
	}
}
