// Stand-in for the WiFi master login/pay SDK (com.lantern.auth, com.wifi.openapi): plain local behaviour, no network.
package com.lantern.auth.openapi;

public interface IWkAPI {
	void sendReq(WkSDKParams req);

	void onRelease();
}
