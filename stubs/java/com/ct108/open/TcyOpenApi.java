// Stand-in for the TCY game SDK (com.ct108): plain local behaviour, no network.
package com.ct108.open;

import android.content.Context;

import com.ct108.opensdk.plugin.TcySDKListener;
import com.ct108.plugin.TcyBusinessContent;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Login, pay and exit each answer at once through the listener given to initInActivity, with an id
 * and token made only from the package name. Pay ignores its content. Unlike the TCY SDK, none of
 * this shows a user flow.
 */
public class TcyOpenApi {
	/** Set by a test to make payForProduct answer paid (8); otherwise it answers 9 (not paid). */
	public static boolean paid;
	/** What the game's calls handed to the SDK, in order. */
	public static final List<String> calls = new ArrayList<String>();
	private static Context appContext;
	private static TcySDKListener listener;
	private static String accessToken;
	private static int userId;

	public static void initInApplicaton(Context context) {
		appContext = context;
	}

	public static void onActivityCreate(Context context) {
		calls.add("onActivityCreate");
	}

	public static void initInActivity(Context context, TcySDKListener l) {
		if (appContext == null) appContext = context;
		listener = l;
	}

	public static void login() {
		String pkg = appContext != null ? appContext.getPackageName() : "";
		userId = pkg.hashCode() & 0x7fffffff;
		accessToken = "tcy-" + pkg + "-" + userId;
		deliver(1, 0, "登录成功");
	}

	public static String getAccessToken() {
		return accessToken;
	}

	public static int getUserId() {
		return userId;
	}

	public static void payForProduct(TcyBusinessContent content) {
		if (paid) {
			deliver(8, 0, "支付成功");
		} else {
			deliver(9, 0, "用户取消支付");
		}
	}

	public static void exit() {
		deliver(5, 0, "退出成功");
	}

	public static void onActivityStart(Context context) {
		calls.add("onActivityStart");
	}

	public static void onActivityResume(Context context) {
		calls.add("onActivityResume");
	}

	public static void onActivityPause(Context context) {
		calls.add("onActivityPause");
	}

	public static void onActivityDestroy(Context context) {
		calls.add("onActivityDestroy");
	}

	private static void deliver(int code, int err, String msg) {
		if (listener != null) listener.onCallback(code, err, msg, new Hashtable<String, String>());
	}
}
