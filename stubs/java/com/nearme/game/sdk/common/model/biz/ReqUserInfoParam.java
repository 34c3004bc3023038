// Stand-in for the OPPO game SDK (com.nearme.game.sdk): plain local behaviour, no network.
package com.nearme.game.sdk.common.model.biz;

public class ReqUserInfoParam {
	private String token;
	private String ssoid;

	public ReqUserInfoParam(String token, String ssoid) {
		this.token = token;
		this.ssoid = ssoid;
	}

	public String getSsoid() {
		return ssoid;
	}
}
