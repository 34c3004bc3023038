// Stand-in for the Meizu game SDK (com.meizu.gamesdk): plain local behaviour, no network.
package com.meizu.gamesdk.online.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;

/**
 * Login and payOnline answer at once here, with no login or payment screen, unlike the vendor SDK,
 * where the user acts first.
 */
public class MzGameCenterPlatform {
	/** Set true by a test to make payOnline() answer paid. */
	public static boolean paid;
	private static String appId;
	private static String appKey;

	public static void init(Context context, String id, String key) {
		appId = id;
		appKey = key;
	}

	public static void login(Activity activity, MzLoginListener listener) {
		String uid = appId + "_" + activity.getPackageName();
		listener.onLoginResult(0, new MzAccountInfo(uid, "mz_" + appKey + "_" + uid, activity.getPackageName()), null);
	}

	public static void payOnline(Activity activity, Bundle buyInfo, MzPayListener listener) {
		MzGameBarPlatform.calls.add("payOnline:" + buyInfo.getString("cp_order_id") + "," + buyInfo.getString("uid"));
		if (paid) {
			listener.onPayResult(0, buyInfo, null);
		} else {
			listener.onPayResult(2, buyInfo, "用户取消支付");
		}
	}

	public static void exitSDK(Activity activity, MzExitListener listener) {
		listener.callback(1, "退出游戏");
	}

	public static void logout(Context context) {
		MzGameBarPlatform.calls.add("logout");
	}
}
