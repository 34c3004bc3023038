// Stand-in for the Baidu game SDK (com.baidu.gamesdk / com.baidu.platformsdk): plain local behaviour, no network.
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.baidu.platformsdk.PayOrderInfo;

/**
 * init and login answer 0 (login sets a uid and token made from the app id, key and package name);
 * pay answers -31 (cancelled) unless {@link #paid}; gameExit answers onGameExit.
 */
public class BDGameSDK {
	public static boolean paid = false;
	/** Set true by a test to make login answer a failure. */
	public static boolean failLogin;
	private static BDGameSDKSetting setting;
	private static String loginUid;
	private static String loginAccessToken;
	/** The switch-account and session-invalid listeners the game registered; the vendor's own screens call them. */
	public static IResponse<Void> changeAccountListener;
	public static IResponse<Void> sessionInvalidListener;
	/** The last lifecycle call received. */
	public static String lastCall;

	public static void initApplication(Application application) {
	}

	public static void init(Activity activity, BDGameSDKSetting s, IResponse<Void> response) {
		setting = s;
		response.onResponse(0, "初始化成功", null);
	}

	public static void login(Activity activity, IResponse<Void> response) {
		if (failLogin) {
			response.onResponse(-21, "登录失败", null);
			return;
		}
		String seed = (setting == null ? "" : setting.appID + "|" + setting.appKey) + "|" + activity.getPackageName();
		String id = Integer.toHexString(seed.hashCode());
		loginUid = "bd" + id;
		loginAccessToken = "tk" + id;
		response.onResponse(0, "登录成功", null);
	}

	public static void queryLoginUserAuthenticateState(Context context, IResponse<Integer> response) {
		response.onResponse(0, "", 0);
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static String getLoginAccessToken() {
		return loginAccessToken;
	}

	public static void showFloatView(Activity activity) {
	}

	public static void getAnnouncementInfo(Activity activity) {
	}

	public static void pay(Activity activity, PayOrderInfo info, Object ext, IResponse<PayOrderInfo> response) {
		if (paid) {
			response.onResponse(0, "支付成功", info);
		} else {
			response.onResponse(-31, "取消支付", info);
		}
	}

	public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	public static void gameExit(Activity activity, OnGameExitListener listener) {
		listener.onGameExit();
	}

	public static void onResume(Activity activity) {
		lastCall = "onResume";
	}

	public static void onPause(Activity activity) {
		lastCall = "onPause";
	}

	public static void destroy() {
		lastCall = "destroy";
	}
}
