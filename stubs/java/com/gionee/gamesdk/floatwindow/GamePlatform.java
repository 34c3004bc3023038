// Stand-in for the Gionee/Amigo game SDK (com.gionee): plain local behaviour, no network.
package com.gionee.gamesdk.floatwindow;

import android.app.Activity;
import android.app.Application;

import com.gionee.gsp.GnEFloatingBoxPositionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * loginAccount answers success with ids made from the app key and package name; quitGame answers quit.
 * {@link #calls} lists the float window and quit calls the SDK got.
 */
public class GamePlatform {
	public static final List<String> calls = new ArrayList<>();
	private static String appKey;

	public interface LoginListener {
		void onSuccess(AccountInfo accountInfo);

		void onError(Object e);

		void onCancel();
	}

	public static void init(Application application, String key) {
		appKey = key;
	}

	public static void loginAccount(Activity activity, boolean b, LoginListener listener) {
		String id = Integer.toHexString((appKey + "|" + activity.getPackageName()).hashCode());
		AccountInfo info = new AccountInfo();
		info.mPlayerId = "p" + id;
		info.mToken = "t" + id;
		listener.onSuccess(info);
	}

	public static void quitGame(Activity activity, QuitGameCallback callback) {
		calls.add("quitGame");
		callback.onQuit();
	}

	public static void requestFloatWindowsPermission(Activity activity) {
		calls.add("requestFloatWindowsPermission");
	}

	public static void setFloatingBoxOriginPosition(GnEFloatingBoxPositionModel model) {
		calls.add("setFloatingBoxOriginPosition " + model);
	}
}
