// Stand-in for the Samsung (iAppPay) game SDK (com.samsung.sdk / com.samsung.interfaces): plain local behaviour, no network.
package com.samsung.sdk.main;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.samsung.interfaces.callback.ILoginResultCallback;
import com.samsung.interfaces.callback.IPayResultCallback;

public class IAppPay {
	/** Set true by a test to make startPay() answer paid. */
	public static boolean paid;
	/** Set true by a test to make login answer a failure. */
	public static boolean failLogin;
	/** What the game's calls handed to the SDK, in order. */
	public static final List<String> calls = new ArrayList<String>();

	public static void init(Activity activity, int screenType, String appId, String acid) {
		calls.add("init " + appId + " " + screenType + " " + acid);
	}

	public static void startLogin(Activity activity, String loginParams, ILoginResultCallback callback) {
		if (failLogin) {
			callback.onFaild("-1", "登录失败");
			return;
		}
		callback.onSuccess("samsung_" + loginParams, new HashMap<String, String>());
	}

	public static void startPay(Activity activity, String loginParams, String payParams, IPayResultCallback callback) {
		calls.add("startPay " + payParams);
		if (paid) {
			callback.onPayResult(0, "sign_" + payParams, "支付成功");
		} else {
			callback.onPayResult(2, null, "用户取消支付");
		}
	}
}
