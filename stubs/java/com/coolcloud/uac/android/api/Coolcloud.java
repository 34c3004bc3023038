// Stand-in for the Coolpad account SDK (com.coolcloud.uac.android): plain local behaviour, no network.
package com.coolcloud.uac.android.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.coolcloud.uac.android.gameassistplug.GameAssistApi;
import com.coolcloud.uac.android.gameassistplug.GameAssistConfig;

/** login and loginNew answer a "code" made from the app id and package name. */
public class Coolcloud {
	/** Set true by a test to make login answer a failure. */
	public static boolean failLogin;
	private String appId;

	private Coolcloud(String appId) {
		this.appId = appId;
	}

	public static Coolcloud get(Context context, String appId) {
		return new Coolcloud(appId);
	}

	public void login(Activity activity, Bundle input, Handler handler, OnResultListener listener) {
		if (failLogin) {
			listener.onError(new ErrInfo("登录失败"));
			return;
		}
		Bundle result = new Bundle();
		result.putString("code", "cp" + Integer.toHexString((appId + "|" + activity.getPackageName()).hashCode()));
		listener.onResult(result);
	}

	public void loginNew(Activity activity, Bundle input, Handler handler, OnResultListener listener) {
		login(activity, input, handler, listener);
	}

	public void logout(Context context) {
	}

	public GameAssistApi getGameAssistApi(Activity activity, GameAssistConfig config) {
		return new GameAssistApi();
	}
}
