// Stand-in for the WiFi master login/pay SDK (com.lantern.auth, com.wifi.openapi): plain local behaviour, no network.
package com.lantern.auth.stub;

import android.app.Activity;
import android.content.Intent;

/**
 * The result the SDK hands to the app's entry Activity: started with action {@link #ACTION} inside the
 * app's own package (the entry Activity declares that action in its intent-filter).
 */
public class WkSDKResp {
	public static final String ACTION = "com.lantern.auth.action.WK_ENTRY";
	private static final String WHAT = "wk_what", DATA = "wk_data", RET_CODE = "wk_ret_code";
	public String mWhat;
	public String mData;
	public int mRetCode = -1;

	public static WkSDKResp decode(Intent intent) {
		WkSDKResp resp = new WkSDKResp();
		if (intent != null) {
			resp.mWhat = intent.getStringExtra(WHAT);
			resp.mData = intent.getStringExtra(DATA);
			resp.mRetCode = intent.getIntExtra(RET_CODE, -1);
		}
		return resp;
	}

	/** Starts the app's entry Activity with this result. */
	public static void send(Activity activity, String what, String data, int retCode) {
		Intent intent = new Intent(ACTION);
		intent.setPackage(activity.getPackageName());
		intent.putExtra(WHAT, what);
		intent.putExtra(DATA, data);
		intent.putExtra(RET_CODE, retCode);
		activity.startActivity(intent);
	}

	@Override
	public String toString() {
		return "WkSDKResp{mWhat=" + mWhat + ", mData=" + mData + ", mRetCode=" + mRetCode + "}";
	}
}
