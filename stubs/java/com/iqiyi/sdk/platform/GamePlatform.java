// Stand-in for the iQIYI game SDK (com.iqiyi.sdk): plain local behaviour, no network.
package com.iqiyi.sdk.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.iqiyi.sdk.listener.GamePlatformInitListener;
import com.iqiyi.sdk.listener.LoginListener;
import com.iqiyi.sdk.listener.PayListener;

public class GamePlatform {
	/** What the game has called here, for a test to read. */
	public static final List<String> calls = new ArrayList<String>();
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
		calls.add("initApplication:" + app.getClass().getSimpleName());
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

	/** The user logs out in the platform's own screens: the login listener is told. */
	public void platformLogout() {
		loginListener.logout();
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
			calls.add("iqiyiPayment:" + amount + "," + roleId + "," + serverId + "," + orderId);
			payListener.paymentResult(paid ? 2 : -1);
		}
	}

	public void initSliderBar(Activity activity) {
	}

	public void enterGame(Context context, String serverId) {
		calls.add("enterGame:" + serverId);
	}

	public void createRole(Context context, String serverId) {
		calls.add("createRole:" + serverId);
	}

	public void onActivityResume() {
		calls.add("onActivityResume");
	}

	public void onActivityPause() {
		calls.add("onActivityPause");
	}

	public void onActivityDestroy() {
		calls.add("onActivityDestroy");
	}
}
