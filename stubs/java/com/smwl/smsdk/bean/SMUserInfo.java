// Stand-in for the X7 (smwl) game SDK (com.smwl.smsdk): plain local behaviour, no network.
package com.smwl.smsdk.bean;

public class SMUserInfo {
	private String tokenkey;

	public SMUserInfo(String tokenkey) {
		this.tokenkey = tokenkey;
	}

	public String getTokenkey() {
		return tokenkey;
	}

	@Override
	public String toString() {
		return "SMUserInfo{tokenkey=" + tokenkey + "}";
	}
}
