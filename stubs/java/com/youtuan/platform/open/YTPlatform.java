// Stand-in for the Youtuan game SDK (com.youtuan.platform.open): plain local behaviour, no network.
package com.youtuan.platform.open;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class YTPlatform {
	/** Set by a test to make enterPayCenterView answer paid (106); otherwise it answers 105 (not finished). */
	public static boolean paid;
	/** What the SDK was told (float window, game data, release), in order. */
	public static final List<String> calls = new ArrayList<String>();
	private static YTPlatform instance;
	private String appId;
	private YTLoginListener loginListener;

	public static synchronized YTPlatform getInstance() {
		if (instance == null) instance = new YTPlatform();
		return instance;
	}

	public void initSDK(Context context, String appid, String appkey, int type, String appSecret, boolean isLand,
			YTCallbackListener listener) {
		appId = appid;
		listener.callback(200);
	}

	public void YTLoginView(Context context, YTLoginListener listener) {
		loginListener = listener;
		listener.callback(107, new YTLogin("yt-" + appId + "-" + (context != null ? context.getPackageName() : "")));
	}

	/** The user switches account in the SDK's own window (no project caller; for tests): code 104. */
	public void userSwitchAccount() {
		if (loginListener != null) loginListener.callback(104, null);
	}

	public void enterPayCenterView(Context context, String zoneId, String cpOrderId, int money, String desc,
			YTCallbackListener listener) {
		listener.callback(paid ? 106 : 105);
	}

	public void releaseRes(Context context, YTCallbackListener listener) {
		calls.add("releaseRes");
		listener.callback(200);
	}

	public void YTShowFloat(Context context) {
		calls.add("YTShowFloat");
	}

	public void YTHideFloat() {
		calls.add("YTHideFloat");
	}

	public void YTRecycleFloat() {
		calls.add("YTRecycleFloat");
	}

	public void collectGameData(Context context, int type, String zoneId, String roleName, String level, String ext) {
		calls.add("collectGameData " + type + " " + zoneId + " " + roleName + " " + level);
	}
}
