// Stand-in for the Xiaomi game SDK (com.xiaomi.gamecenter.sdk): plain local behaviour, no network.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

public class MiCommplatform {
	/** Set true by a test to make miUniPay() answer paid. */
	public static boolean paid;
	/** Set true by a test to make login answer a failure. */
	public static boolean failLogin;
	private static final MiCommplatform INSTANCE = new MiCommplatform();
	private MiAppInfo appInfo = new MiAppInfo();
	/** What the game has called here, for a test to read. */
	public static final List<String> calls = new ArrayList<String>();

	public static void Init(Context context, MiAppInfo info) {
		INSTANCE.appInfo = info;
	}

	public static MiCommplatform getInstance() {
		return INSTANCE;
	}

	public void update_screen_orientation(ScreenOrientation orientation) {
		appInfo.setOrientation(orientation);
		calls.add("update_screen_orientation:" + orientation);
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		if (failLogin) {
			listener.finishLoginProcess(-103, null);
			return;
		}
		String name = activity.getPackageName();
		long uid = (appInfo.getAppId() + "_" + name).hashCode() & 0xffffffffL;
		listener.finishLoginProcess(0, new MiAccountInfo(uid, "mi_" + appInfo.getAppKey() + "_" + uid, name));
	}

	public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
		calls.add("miUniPay:" + buyInfo.getCpOrderId() + "," + buyInfo.getAmount());
		listener.finishPayProcess(paid ? 0 : -18004);
	}
}
