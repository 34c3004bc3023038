// Stand-in for the Nubia game SDK (cn.nubia.nbgame.sdk): plain local behaviour, no network.
package cn.nubia.nbgame.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.Map;

import cn.nubia.nbgame.sdk.entities.AppInfo;
import cn.nubia.nbgame.sdk.interfaces.CallbackListener;

public class GameSdk {
	/** Set true by a test to make doPay() answer paid. */
	public static boolean paid;
	/** Set true by a test to make login answer a failure. */
	public static boolean failLogin;
	private static AppInfo appInfo;
	private static String sessionId;
	private static String loginUid;
	private static String loginGameId;

	public static void initSdk(Context context, AppInfo info, CallbackListener<Bundle> listener) {
		appInfo = info;
		listener.callback(0, new Bundle());
	}

	public static void openLoginActivity(Context context, CallbackListener<Bundle> listener) {
		if (failLogin) {
			listener.callback(-1, new Bundle());
			return;
		}
		loginGameId = String.valueOf(appInfo.getAppId());
		loginUid = loginGameId + "_" + context.getPackageName();
		sessionId = "nubia_" + appInfo.getAppKey() + "_" + loginUid;
		Bundle bundle = new Bundle();
		bundle.putString("gameId", loginGameId);
		listener.callback(0, bundle);
	}

	public static String getSessionId() {
		return sessionId;
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static String getLoginGameId() {
		return loginGameId;
	}

	public static void doPay(Activity activity, Map<String, String> params, CallbackListener<String> listener) {
		if (paid) {
			listener.callback(0, params.get("cp_order_id"));
		} else {
			listener.callback(10001, "取消支付");
		}
	}
}
