// Stand-in for the GG game SDK (com.iplay.josdk): plain local behaviour, no network.
package com.iplay.josdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.iplay.josdk.interfaces.LoginListener;
import com.iplay.josdk.pay.PayScreenOrientation;

import java.lang.reflect.Method;

/**
 * login answers a token made from the game id and package name. pay has no callback: like the real
 * pay screen, it answers through the host Activity's onActivityResult(10000, result, data), with
 * result 0 only if {@link #paid}, else 9 and a "params" extra.
 */
public class JOSdk {
	public static boolean paid = false;
	/** The last lifecycle call received. */
	public static String lastCall;
	private static final int PAY_REQUEST_CODE = 10000;
	private static JOSdk instance;
	private static String gameId;

	public static synchronized JOSdk getInstance() {
		if (instance == null) {
			instance = new JOSdk();
		}
		return instance;
	}

	public static void init(Application application, String id, String mode) {
		gameId = id;
	}

	public void login(Activity activity, LoginListener listener) {
		String token = "gg" + Integer.toHexString((gameId + "|" + activity.getPackageName()).hashCode());
		listener.onSuccess(0, token);
	}

	public void pay(Activity activity, String msg, String name, String price, String amount, String order,
			String extra, int count, PayScreenOrientation orientation) {
		Intent data = new Intent();
		data.putExtra("params", "order=" + order + "&amount=" + amount);
		try {
			Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
			m.setAccessible(true);
			m.invoke(activity, PAY_REQUEST_CODE, paid ? 0 : 9, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onActivityCreate(Activity activity, Object extra) {
		lastCall = "onActivityCreate";
	}

	public void onActivityResume(Activity activity) {
		lastCall = "onActivityResume";
	}

	public void onActivityPaused(Activity activity) {
		lastCall = "onActivityPaused";
	}

	public void onActivityDestroy(Activity activity) {
		lastCall = "onActivityDestroy";
	}
}
