// Stand-in for the Samsung (iAppPay) game SDK (com.samsung.sdk / com.samsung.interfaces): plain local behaviour, no network.
package com.samsung.sdk.main;

import android.app.Activity;

import java.util.HashMap;

import com.samsung.interfaces.callback.ILoginResultCallback;
import com.samsung.interfaces.callback.IPayResultCallback;

public class IAppPay {
	/** Set true by a test to make startPay() answer paid. */
	public static boolean paid;

	public static void init(Activity activity, int screenType, String appId, String acid) {
	}

	public static void startLogin(Activity activity, String loginParams, ILoginResultCallback callback) {
		callback.onSuccess("samsung_" + loginParams, new HashMap<String, String>());
	}

	public static void startPay(Activity activity, String loginParams, String payParams, IPayResultCallback callback) {
		if (paid) {
			callback.onPayResult(0, "sign_" + payParams, "支付成功");
		} else {
			callback.onPayResult(2, null, "用户取消支付");
		}
	}
}
