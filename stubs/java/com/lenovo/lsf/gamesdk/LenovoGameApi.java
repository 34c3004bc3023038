// Stand-in for the Lenovo game SDK (com.lenovo.lsf.gamesdk): plain local behaviour, no network.
package com.lenovo.lsf.gamesdk;

import android.app.Activity;

public class LenovoGameApi {
	/** Set true by a test to make doPay() answer paid. */
	public static boolean paid;
	/** Set true by a test to make doAutoLogin() answer that the user cancelled. */
	public static boolean cancelLogin;
	private static String appId;

	public static void doInit(Activity activity, String id) {
		appId = id;
	}

	public static void doAutoLogin(Activity activity, IAuthResult result) {
		if (cancelLogin) {
			result.onFinished(false, "用户取消");
			return;
		}
		result.onFinished(true, "lenovo_" + appId + "_" + activity.getPackageName());
	}

	public static void doPay(Activity activity, String appKey, GamePayRequest request, IPayResult result) {
		if (paid) {
			result.onPayResult(1001, null, "支付成功");
		} else {
			result.onPayResult(1003, null, "用户取消支付");
		}
	}

	public static void doQuit(Activity activity, IAuthResult result) {
		result.onFinished(true, "");
	}
}
