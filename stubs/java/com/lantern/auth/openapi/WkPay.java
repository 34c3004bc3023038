// Stand-in for the WiFi master login/pay SDK (com.lantern.auth, com.wifi.openapi): plain local behaviour, no network.
package com.lantern.auth.openapi;

import android.app.Activity;

import com.lantern.auth.stub.WkSDKResp;

public class WkPay {
	/** Set by a test to make sendReq answer paid (ret code 0); otherwise it answers cancelled (-2). */
	public static boolean paid;

	public static IWkAPI createPayAPI(final Activity activity) {
		return new IWkAPI() {
			@Override
			public void sendReq(WkSDKParams req) {
				WkSDKResp.send(activity, "pay", req.mMerchantOrderNo, paid ? 0 : -2);
			}

			@Override
			public void onRelease() {
			}
		};
	}

	public static WkSDKParams createPayRequest() {
		return new WkSDKParams();
	}
}
