// Stand-in for the Guopan game SDK (com.flamingo.sdk.access): plain local behaviour, no network.
package com.flamingo.sdk.access;

public class GPApiFactory {
	private static final GPApi API = new GPApi();

	public static GPApi getGPApi() {
		return API;
	}
}
