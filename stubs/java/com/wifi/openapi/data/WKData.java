// Stand-in for the WiFi master login/pay SDK (com.lantern.auth, com.wifi.openapi): plain local behaviour, no network.
package com.wifi.openapi.data;

public class WKData {
	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
