// Stand-in for Tencent YSDK (com.tencent.ysdk): plain local behaviour, no network.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
	public int flag = -1;
	public String open_id = "";
	public int platform;
	public String pf = "";
	public String pf_key = "";
	private String accessToken = "";
	private String payToken = "";

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getPayToken() {
		return payToken;
	}

	public void setPayToken(String payToken) {
		this.payToken = payToken;
	}

	@Override
	public String toString() {
		return "UserLoginRet{flag=" + flag + ", open_id=" + open_id + ", platform=" + platform + ", pf=" + pf + "}";
	}
}
