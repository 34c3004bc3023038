// Stand-in for the Papa game SDK (com.papa91.pay): plain local behaviour, no network.
package com.papa91.pay.pa.business;

import android.app.Activity;
import android.content.Context;

import com.papa91.pay.callback.PPLoginCallBack;
import com.papa91.pay.callback.PPayCallback;
import com.papa91.pay.callback.PpaLogoutCallback;
import com.papa91.pay.pa.dto.LogoutResult;

public class PPayCenter {
	/** Set true by a test to make pay() answer paid. */
	public static boolean paid;

	public static void init(Activity activity) {
	}

	public static void login(Context context, PPLoginCallBack callBack) {
		String name = context.getPackageName();
		int openUid = name.hashCode() & 0x7fffffff;
		callBack.onLoginFinish(new LoginResult(1001, openUid, "papa_" + name + "_" + openUid, "登录成功"));
	}

	public static void loginFinish(Context context) {
	}

	public static void pay(PaayArg arg, PPayCallback callback) {
		callback.onPayFinished(paid ? 5000 : 5002);
	}

	public static void loginOut(Activity activity, int openUid, PpaLogoutCallback callback) {
		callback.onLoginOut(new LogoutResult(1001));
	}

	public static void createRole(String roleName, int district, int server) {
	}

	public static void enterGame(String roleName, int district, int server) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void destroy() {
	}
}
