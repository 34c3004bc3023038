// Stand-in for the X7 (smwl) game SDK (com.smwl.smsdk): plain local behaviour, no network.
package com.smwl.smsdk.app;

import android.app.Activity;

import com.smwl.smsdk.abstrat.SMInitListener;
import com.smwl.smsdk.abstrat.SMLoginListener;
import com.smwl.smsdk.abstrat.SMLoginOutListener;
import com.smwl.smsdk.abstrat.SMPayListener;
import com.smwl.smsdk.bean.PayInfo;
import com.smwl.smsdk.bean.SMUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * init succeeds; login answers a token made from the app key and package name; Pay fails unless
 * {@link #paid}; exitApp answers logged out. {@link #loginListener} is the game's receiver of the
 * account-logged-out notice from the SDK's own screens; {@link #calls} lists the init calls.
 */
public class SMPlatformManager {
	public static boolean paid = false;
	public static SMLoginListener loginListener;
	public static final List<String> calls = new ArrayList<>();
	private static SMPlatformManager instance;
	private String appKey;

	public static synchronized SMPlatformManager getInstance() {
		if (instance == null) {
			instance = new SMPlatformManager();
		}
		return instance;
	}

	public void init(Activity activity, String appKey, SMInitListener listener) {
		calls.add("init " + appKey);
		this.appKey = appKey;
		listener.onSuccess();
	}

	public void login(Activity activity, SMLoginListener listener) {
		loginListener = listener;
		String token = "x7" + Integer.toHexString((appKey + "|" + activity.getPackageName()).hashCode());
		listener.onLoginSuccess(new SMUserInfo(token));
	}

	public void Pay(Activity activity, PayInfo payInfo, SMPayListener listener) {
		if (paid) {
			listener.onPaySuccess(payInfo.getGame_orderid());
		} else {
			listener.onPayFailed("支付未完成");
		}
	}

	public void exitApp(SMLoginOutListener listener) {
		listener.loginOutSuccess();
	}
}
