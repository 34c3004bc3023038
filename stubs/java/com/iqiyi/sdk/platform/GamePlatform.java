// Stand-in for the iQIYI game SDK (com.iqiyi.sdk): plain local behaviour, no network.
package com.iqiyi.sdk.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.iqiyi.sdk.listener.GamePlatformInitListener;
import com.iqiyi.sdk.listener.LoginListener;
import com.iqiyi.sdk.listener.PayListener;

public class GamePlatform {
	/** Set true by a test to make iqiyiPayment() answer paid. */
	public static boolean paid;
	private static GamePlatform instance;
	private String gameId;
	private LoginListener loginListener;
	private PayListener payListener;

	public static synchronized GamePlatform getInstance() {
		if (instance == null) {
			instance = new GamePlatform();
		}
		return instance;
	}

	public void initApplication(Application app) {
	}

	public void initPlatform(Activity activity, String gameId, GamePlatformInitListener listener) {
		this.gameId = gameId;
		listener.onSuccess();
	}

	public void addLoginListener(LoginListener listener) {
		loginListener = listener;
	}

	public void addPaymentListener(PayListener listener) {
		payListener = listener;
	}

	public void iqiyiUserLogin(Activity activity) {
		if (loginListener != null) {
			GameUser user = new GameUser();
			user.uid = gameId + "_" + activity.getPackageName();
			user.sign = "iqiyi_" + user.uid;
			loginListener.loginResult(1, user);
		}
	}

	/** Switching account signs the (new) account in again. */
	public void iqiyiChangeAccount(Activity activity) {
		iqiyiUserLogin(activity);
	}

	public void iqiyiUserLogout(Activity activity) {
		if (loginListener != null) {
			loginListener.exitGame();
		}
	}

	public void iqiyiPayment(Activity activity, int amount, String roleId, String serverId, String orderId, String extra) {
		if (payListener != null) {
			payListener.paymentResult(paid ? 2 : -1);
		}
	}

	public void initSliderBar(Activity activity) {
	}

	public void enterGame(Context context, String serverId) {
	}

	public void createRole(Context context, String serverId) {
	}

	public void onActivityResume() {
	}

	public void onActivityPause() {
	}

	public void onActivityDestroy() {
	}
}
