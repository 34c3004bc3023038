// Stand-in for the WiFi master login/pay SDK (com.lantern.auth, com.wifi.openapi): plain local behaviour, no network.
package com.lantern.auth.openapi;

import android.app.Activity;

import com.lantern.auth.stub.WkSDKResp;
import com.wifi.openapi.WKConfig;

public class WkLogin {
	/** Answers with an auth code made from the configured app id and the package name. */
	public static void login(Activity activity) {
		String code = "wkauth-" + WKConfig.getAppId() + "-" + activity.getPackageName();
		WkSDKResp.send(activity, "login", code, 0);
	}
}
