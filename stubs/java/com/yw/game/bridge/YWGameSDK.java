// Stand-in for the Yuewen game SDK (com.yw.game.bridge): plain local behaviour, no network.
package com.yw.game.bridge;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class YWGameSDK {
	/** Set by a test to make charge answer paid (1); otherwise it answers 0 (failed). */
	public static boolean paid;
	/** What the SDK was told (charge, server id, lifecycle), in order. */
	public static final List<String> calls = new ArrayList<String>();
	private static String appId;
	private static String packageName = "";

	public static void init(Activity activity, String appid, boolean debug, boolean landscape, IInitCallback callback) {
		appId = appid;
		if (activity != null) packageName = activity.getPackageName();
		callback.initCompleted(true);
	}

	public static void login(YWGameLoginCallback callback) {
		callback.loginResultCallBack("ywsid-" + appId + "-" + packageName);
	}

	public static void logout(YWGameLogoutCallback callback) {
		callback.logoutSuccessed();
	}

	public static void charge(String serverId, float amount, String productId, String productName, String orderNo,
			YWGameOnlineChargeCallback callback) {
		calls.add("charge " + serverId + " " + amount + " " + productId + " " + orderNo);
		callback.rechargeCallBack(paid ? 1 : 0);
	}

	public static void setServerId(String serverId, String userId) {
		calls.add("setServerId " + serverId + " " + userId);
	}

	public static void onResume() {
		calls.add("onResume");
	}

	public static void onPause() {
		calls.add("onPause");
	}

	public static void onDestroy() {
		calls.add("onDestroy");
	}
}
