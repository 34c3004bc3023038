// Stand-in for the Papa game SDK (com.papa91.pay): plain local behaviour, no network.
package com.papa91.pay.pa.business;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.papa91.pay.callback.PPLoginCallBack;
import com.papa91.pay.callback.PPayCallback;
import com.papa91.pay.callback.PpaLogoutCallback;
import com.papa91.pay.pa.dto.LogoutResult;

public class PPayCenter {
	/** Set true by a test to make pay() answer paid. */
	public static boolean paid;
	/** What the game's calls handed to the SDK, in order. */
	public static final List<String> calls = new ArrayList<String>();
	private static Activity inited;

	public static void init(Activity activity) {
		inited = activity;
	}

	public static void login(Context context, PPLoginCallBack callBack) {
		if (inited != context) {
			callBack.onLoginFinish(new LoginResult(8888, 0, null, "没有初始化"));
			return;
		}
		String name = context.getPackageName();
		int openUid = name.hashCode() & 0x7fffffff;
		callBack.onLoginFinish(new LoginResult(1001, openUid, "papa_" + name + "_" + openUid, "登录成功"));
	}

	public static void loginFinish(Context context) {
	}

	/**
	 * Ignores its PaayArg and answers at once from the paid flag, unlike the vendor SDK, which
	 * charges the order that argument describes.
	 */
	public static void pay(PaayArg arg, PPayCallback callback) {
		callback.onPayFinished(paid ? 5000 : 5002);
	}

	public static void loginOut(Activity activity, int openUid, PpaLogoutCallback callback) {
		callback.onLoginOut(new LogoutResult(1001));
	}

	public static void createRole(String roleName, int district, int server) {
		calls.add("createRole " + roleName + " " + server);
	}

	public static void enterGame(String roleName, int district, int server) {
		calls.add("enterGame " + roleName + " " + server);
	}

	public static void onResume(Context context) {
		calls.add("onResume");
	}

	public static void onPause(Context context) {
		calls.add("onPause");
	}

	public static void destroy() {
		calls.add("destroy");
	}
}
