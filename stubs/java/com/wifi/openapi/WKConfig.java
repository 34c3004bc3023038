// Stand-in for the WiFi master login/pay SDK (com.lantern.auth, com.wifi.openapi): plain local behaviour, no network.
package com.wifi.openapi;

import android.app.Application;

public class WKConfig {
	private static String appId;

	public static void init(Application app, String appid, String aesKey, String aesIv, String md5Key, String channelId) {
		appId = appid;
	}

	public static String getAppId() {
		return appId;
	}
}
