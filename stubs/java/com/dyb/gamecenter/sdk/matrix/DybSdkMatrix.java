// Stand-in for the Diyibo game SDK (com.dyb.gamecenter.sdk): plain local behaviour, no network.
package com.dyb.gamecenter.sdk.matrix;

import android.app.Activity;

import com.dyb.gamecenter.sdk.listener.DybSdkExitListener;
import com.dyb.gamecenter.sdk.listener.DybSdkUserListener;
import com.dyb.gamecenter.sdk.pay.DybSdkPayListener;

/** Login answers an id and token made from the package name; pay fails unless {@link #paid}; exit answers exit. */
public class DybSdkMatrix {
	public static boolean paid = false;
	/** The last pay's price (fen), create time, server id and role. */
	public static int lastPrice, lastCreateTime;
	public static String lastServerId, lastRole;
	private static boolean loggedInBefore;

	public static void init(Activity activity, int mode) {
	}

	public static void executeLogin(Activity activity, DybSdkUserListener listener) {
		long userId = activity.getPackageName().hashCode() & 0x7fffffffL;
		boolean first = !loggedInBefore;
		loggedInBefore = true;
		listener.onSuccess(userId, "dyb" + Long.toHexString(userId), first);
	}

	public static void executePay(Activity activity, int waresid, int price, String orderId, int createTime,
			String ext, String notifyUrl, String serverId, String role, DybSdkPayListener listener) {
		lastPrice = price;
		lastCreateTime = createTime;
		lastServerId = serverId;
		lastRole = role;
		if (paid) {
			listener.onSuccess();
		} else {
			listener.onFailed(-1, "用户取消支付");
		}
	}

	public static void executeExit(Activity activity, DybSdkExitListener listener) {
		listener.exit();
	}
}
