// Stand-in for the Leyou/Moge game SDK (com.moge.sdk): plain local behaviour, no network.
package com.moge.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.moge.sdk.listener.LoginResult;
import com.moge.sdk.listener.OnExitListener;
import com.moge.sdk.listener.OnLoginListener;
import com.moge.sdk.listener.OnPaymentListener;
import com.moge.sdk.listener.OnSwitchAccountListener;
import com.moge.sdk.listener.OnUserLogoutListener;
import com.moge.sdk.listener.PaymentResult;

public class MGSDKManager {
	/** Set true by a test to make pay() answer paid. */
	public static boolean paid;
	/** Set true by a test to make login answer a failure. */
	public static boolean failLogin;
	private static MGSDKManager instance;
	/** What the game has called here, for a test to read. */
	public static final List<String> calls = new ArrayList<String>();
	private OnSwitchAccountListener switchListener;
	private OnUserLogoutListener logoutListener;

	public static synchronized MGSDKManager getInstance(Context context) {
		if (instance == null) {
			instance = new MGSDKManager();
		}
		return instance;
	}

	public void init(Context context) {
		calls.add("init");
	}

	public void onCreate() {
	}

	public void onResume() {
		calls.add("onResume");
	}

	public void onPause() {
		calls.add("onPause");
	}

	public void onDestroy() {
		calls.add("onDestroy");
	}

	public void setUserLogoutListener(OnUserLogoutListener listener) {
		logoutListener = listener;
	}

	/** The user logs out in the SDK's own screens (no project caller; for tests). */
	public void userLogout() {
		logoutListener.onLogoutSuccess(0, "退出成功");
	}

	public void setSwitchAccountListener(OnSwitchAccountListener listener) {
		switchListener = listener;
	}

	/** The user switches account in the SDK's own screens: the new account signs in. */
	public void switchAccount(Context context) {
		LoginResult result = new LoginResult();
		result.username = "mg2_" + context.getPackageName();
		result.memkey = "memkey_" + result.username;
		switchListener.onSuccess(result);
	}

	public void login(Context context, boolean autoLogin, OnLoginListener listener) {
		if (failLogin) {
			listener.onLoginFailure(-1, "登录失败");
			return;
		}
		LoginResult result = new LoginResult();
		result.username = "mg_" + context.getPackageName();
		result.memkey = "memkey_" + result.username;
		listener.onLoginSuccess(result);
	}

	public void pay(Context context, String roleId, String roleName, String serverId, String money, String rate,
			String productName, String productDesc, String transNo, OnPaymentListener listener) {
		calls.add("pay:" + money + "," + transNo);
		if (paid) {
			listener.onPaySuccess(new PaymentResult());
		} else {
			listener.onPayFailure(-1, "支付取消", "用户未完成支付操作");
		}
	}

	public void exit(Context context, OnExitListener listener) {
		listener.onSuccess();
	}
}
