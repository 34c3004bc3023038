// Stand-in for the yxf (YaoYue) release SDK (com.yaoyue.release): plain local behaviour, no network.
package com.yaoyue.release;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.yaoyue.release.model.GameInfo;
import com.yaoyue.release.model.GamePayInfo;
import com.yaoyue.release.model.UserInfoModel;

import java.util.ArrayList;
import java.util.List;

public class YYReleaseSDK {
	/** Set by a test to make doPay answer paid; otherwise it answers onError(3, ...). */
	public static boolean paid;
	/** What the SDK was told (pay, role data, lifecycle), in order. */
	public static final List<String> calls = new ArrayList<String>();
	private static YYReleaseSDK instance;
	private ICallback loginCallback;

	public static synchronized YYReleaseSDK getInstance() {
		if (instance == null) instance = new YYReleaseSDK();
		return instance;
	}

	public void onCreate(Activity activity) {
		calls.add("onCreate");
	}

	public void sdkInit(Activity activity, ICallback callback) {
		callback.initSuccess();
	}

	public void sdkLogin(Activity activity, ICallback callback) {
		loginCallback = callback;
		UserInfoModel m = new UserInfoModel();
		m.appId = activity.getPackageName();
		m.id = "yy-" + Integer.toHexString(m.appId.hashCode());
		m.pid = m.id;
		m.sessionId = "session-" + m.id;
		callback.loginSuccess(m);
	}

	/** The user logs out in the SDK's own window to switch account (no project caller; for tests). */
	public void userSwitchAccount() {
		if (loginCallback != null) loginCallback.logoutSuccess();
	}

	public void doPay(Activity activity, GameInfo gameInfo, GamePayInfo payInfo, ICallback callback) {
		calls.add("doPay " + payInfo.getMoney() + " " + payInfo.getSign());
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
		calls.add("setGameInfo " + gameInfo.getRoleName());
		callback.setGameInfoSuccess(String.valueOf(System.currentTimeMillis() / 1000));
	}

	public void createRole(Activity activity, GameInfo gameInfo, ICallback callback) {
		calls.add("createRole " + gameInfo.getRoleName());
		callback.createRoleSuccess();
	}

	public void levelUpdate(Activity activity, GameInfo gameInfo) {
	}

	/** The game reports its own logout; the SDK answers logoutSuccess. */
	public void onSdkLogOut(Activity activity, GameInfo gameInfo, ICallback callback) {
		callback.logoutSuccess();
	}

	public void onSdkStop(Activity activity) {
		calls.add("onSdkStop");
	}

	public void onSdkStart(Activity activity) {
		calls.add("onSdkStart");
	}

	public void onRestart(Activity activity) {
		calls.add("onRestart");
	}

	public void onSdkResume(Activity activity) {
		calls.add("onSdkResume");
	}

	public void onSdkPause(Activity activity) {
		calls.add("onSdkPause");
	}

	public void onSdkDestory(Activity activity) {
		calls.add("onSdkDestory");
	}

	public void onNewIntent(Intent intent, Activity activity) {
		calls.add("onNewIntent");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
		calls.add("onActivityResult");
	}

	public void onBackPressed(Activity activity) {
		calls.add("onBackPressed");
	}

	public void attachBaseContext(Activity activity) {
		calls.add("attachBaseContext");
	}

	public void onConfigurationChanged(Configuration newConfig, Activity activity) {
		calls.add("onConfigurationChanged");
	}
}
