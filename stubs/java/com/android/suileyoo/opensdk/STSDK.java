// Stand-in for the Yilewan STSDK (com.android.suileyoo.opensdk): plain local behaviour, no network.
package com.android.suileyoo.opensdk;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.android.suileyoo.opensdk.common.STCallBack;
import com.android.suileyoo.opensdk.moudle.PayInfo;

public class STSDK {
	/** Set by a test to make doPay answer paid; otherwise it answers onFailure. */
	public static boolean paid;
	/** Set true by a test to make login answer a failure. */
	public static boolean failLogin;
	/** The lifecycle calls the game made (for tests). */
	public static final List<String> calls = new ArrayList<String>();
	private static STSDK instance;
	private String appSecret;

	public static void init(String appSecret, Context context) {
		getInstance().appSecret = appSecret;
	}

	public static synchronized STSDK getInstance() {
		if (instance == null) instance = new STSDK();
		return instance;
	}

	public void doLogin(Context context, STCallBack callBack) {
		if (failLogin) {
			callBack.onFailure("登录失败", -1);
			return;
		}
		callBack.onSuccess("登录成功");
	}

	/** The signed-in user's id, made from the app secret and the package name. */
	public String doGetUserId(Context context) {
		return "st-" + Integer.toHexString(String.valueOf(appSecret).hashCode()) + "-" + context.getPackageName();
	}

	public void doPay(Context context, PayInfo info, STCallBack callBack) {
		if (paid) {
			callBack.onSuccess("支付成功");
		} else {
			callBack.onFailure("用户取消支付", -1);
		}
	}

	public void doExit(Context context, STCallBack callBack) {
		callBack.onSuccess("退出成功");
	}

	public void onResume(Activity activity) {
		calls.add("onResume");
	}

	public void onPause(Activity activity) {
		calls.add("onPause");
	}
}
