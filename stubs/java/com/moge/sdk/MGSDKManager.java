// Stand-in for the Leyou/Moge game SDK (com.moge.sdk): plain local behaviour, no network.
package com.moge.sdk;

import android.content.Context;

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
	private static MGSDKManager instance;

	public static synchronized MGSDKManager getInstance(Context context) {
		if (instance == null) {
			instance = new MGSDKManager();
		}
		return instance;
	}

	public void init(Context context) {
	}

	public void onCreate() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void setUserLogoutListener(OnUserLogoutListener listener) {
	}

	public void setSwitchAccountListener(OnSwitchAccountListener listener) {
	}

	public void login(Context context, boolean autoLogin, OnLoginListener listener) {
		LoginResult result = new LoginResult();
		result.username = "mg_" + context.getPackageName();
		result.memkey = "memkey_" + result.username;
		listener.onLoginSuccess(result);
	}

	public void pay(Context context, String roleId, String roleName, String serverId, String money, String rate,
			String productName, String productDesc, String transNo, OnPaymentListener listener) {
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
