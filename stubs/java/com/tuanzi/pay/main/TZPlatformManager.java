// Stand-in for the TuanZi game SDK (com.tuanzi.pay.main): plain local behaviour, no network.
package com.tuanzi.pay.main;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class TZPlatformManager {
	/** Set by a test to make Pay answer paid; otherwise it answers onPayFailed. */
	public static boolean paid;
	/** Set true by a test to make login answer a failure. */
	public static boolean failLogin;
	/** Set true by a test to make init answer a failure. */
	public static boolean failInit;
	/** What the game's calls handed to the SDK, in order. */
	public static final List<String> calls = new ArrayList<String>();
	private static TZPlatformManager instance;
	private String appKey;

	public interface TZInitListener {
		void onSuccess();

		void onFail(String msg);
	}

	public interface TZLoginListener {
		void onLoginSuccess(TZUserInfo userInfo);

		void onLoginFailed(String msg);
	}

	public interface TZPayListener {
		void onPayCancell();

		void onPaySuccess();

		void onPayFailed(String reason);
	}

	public static synchronized TZPlatformManager getInstance() {
		if (instance == null) instance = new TZPlatformManager();
		return instance;
	}

	public void init(Activity activity, String appKey, TZInitListener listener) {
		this.appKey = appKey;
		if (failInit) {
			listener.onFail("初始化失败");
			return;
		}
		listener.onSuccess();
	}

	public void Login(Activity activity, TZLoginListener listener) {
		if (failLogin) {
			listener.onLoginFailed("登录失败");
			return;
		}
		TZUserInfo user = new TZUserInfo();
		user.openId = "tz-" + appKey + "-" + (activity != null ? activity.getPackageName() : "");
		listener.onLoginSuccess(user);
	}

	public void Pay(Activity activity, PayInfo info, TZPayListener listener) {
		if (paid) {
			listener.onPaySuccess();
		} else {
			listener.onPayFailed("用户取消支付");
		}
	}

	public void Float(Activity activity) {
		calls.add("Float");
	}

	public void HideFloat() {
		calls.add("HideFloat");
	}
}
