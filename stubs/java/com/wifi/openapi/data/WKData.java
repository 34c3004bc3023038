// Stand-in for the WiFi master login/pay SDK (com.lantern.auth, com.wifi.openapi): plain local behaviour, no network.
package com.wifi.openapi.data;

import java.util.ArrayList;
import java.util.List;

public class WKData {
	/** The page events the game reported (for tests). */
	public static final List<String> events = new ArrayList<String>();

	public static void onPageStart(String page) {
		events.add("start " + page);
	}

	public static void onPageEnd(String page) {
		events.add("end " + page);
	}
}
