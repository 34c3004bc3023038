// Stand-in for the Youtuan game SDK (com.youtuan.platform.open): plain local behaviour, no network.
package com.youtuan.platform.open;

public class YTLogin {
	private final String openId;

	public YTLogin(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}
}
