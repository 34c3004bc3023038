// Stand-in for the iQIYI game SDK (com.iqiyi.sdk): plain local behaviour, no network.
package com.iqiyi.sdk.platform;

public class GameUser {
	public String uid;
	public String sign;

	@Override
	public String toString() {
		return "GameUser{uid=" + uid + ", sign=" + sign + "}";
	}
}
