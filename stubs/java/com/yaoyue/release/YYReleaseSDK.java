// Stand-in for the yxf (YaoYue) release SDK (com.yaoyue.release): plain local behaviour, no network.
package com.yaoyue.release;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.yaoyue.release.model.GameInfo;
import com.yaoyue.release.model.GamePayInfo;
import com.yaoyue.release.model.UserInfoModel;

public class YYReleaseSDK {
	/** Set by a test to make doPay answer paid; otherwise it answers onError(3, ...). */
	public static boolean paid;
	private static YYReleaseSDK instance;

	public static synchronized YYReleaseSDK getInstance() {
		if (instance == null) instance = new YYReleaseSDK();
		return instance;
	}

	public void onCreate(Activity activity) {
	}

	public void sdkInit(Activity activity, ICallback callback) {
		callback.initSuccess();
	}

	public void sdkLogin(Activity activity, ICallback callback) {
		UserInfoModel m = new UserInfoModel();
		m.appId = activity.getPackageName();
		m.id = "yy-" + Integer.toHexString(m.appId.hashCode());
		m.pid = m.id;
		m.sessionId = "session-" + m.id;
		callback.loginSuccess(m);
	}

	public void doPay(Activity activity, GameInfo gameInfo, GamePayInfo payInfo, ICallback callback) {
		if (paid) {
			callback.paySuccess(payInfo.getCpOrderId());
		} else {
			callback.onError(3, "用户取消支付");
		}
	}

	public void onSdkExit(Activity activity, GameInfo gameInfo, ICallback callback) {
		callback.exitSuccess();
	}

	public void setGameInfo(Activity activity, GameInfo gameInfo, boolean enterGame, ICallback callback) {
		callback.setGameInfoSuccess(String.valueOf(System.currentTimeMillis() / 1000));
	}

	public void createRole(Activity activity, GameInfo gameInfo, ICallback callback) {
		callback.createRoleSuccess();
	}

	public void levelUpdate(Activity activity, GameInfo gameInfo) {
	}

	/** The game reports its own logout; the SDK answers logoutSuccess. */
	public void onSdkLogOut(Activity activity, GameInfo gameInfo, ICallback callback) {
		callback.logoutSuccess();
	}

	public void onSdkStop(Activity activity) {
	}

	public void onSdkStart(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onSdkResume(Activity activity) {
	}

	public void onSdkPause(Activity activity) {
	}

	public void onSdkDestory(Activity activity) {
	}

	public void onNewIntent(Intent intent, Activity activity) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
	}

	public void onBackPressed(Activity activity) {
	}

	public void attachBaseContext(Activity activity) {
	}

	public void onConfigurationChanged(Configuration newConfig, Activity activity) {
	}
}
