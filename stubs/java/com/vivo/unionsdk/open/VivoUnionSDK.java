// Stand-in for the vivo union game SDK (com.vivo.unionsdk.open): plain local behaviour, no network.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

public class VivoUnionSDK {
	/** Set by a test to make pay answer paid; otherwise it answers not paid. */
	public static boolean paid;
	/** The last role the game reported (for tests). */
	public static VivoRoleInfo roleInfo;
	private static String appId;
	private static VivoAccountCallback accountCallback;

	public static void initSdk(Context context, String id, boolean debug) {
		appId = id;
	}

	public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
		accountCallback = callback;
	}

	public static void login(Activity activity) {
		if (accountCallback == null) return;
		String openId = "vivo-" + appId + "-" + (activity != null ? activity.getPackageName() : "");
		accountCallback.onVivoAccountLogin("vivo_" + appId, openId, "token-" + openId);
	}

	public static void pay(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
		if (paid) {
			callback.onVivoPayResult(info.transNo, true, "0");
		} else {
			callback.onVivoPayResult(info.transNo, false, "-1");
		}
	}

	public static void exit(Activity activity, VivoExitCallback callback) {
		callback.onExitConfirm();
	}

	public static void reportRoleInfo(VivoRoleInfo info) {
		roleInfo = info;
	}

	/** The user logs out in the SDK's own window (no project caller; for tests). */
	public static void userSwitchAccount() {
		if (accountCallback != null) accountCallback.onVivoAccountLogout(0);
	}
}
