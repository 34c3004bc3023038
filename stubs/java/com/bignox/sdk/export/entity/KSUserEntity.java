// Stand-in for the Nox (夜神) game SDK (com.bignox.sdk): plain local behaviour, no network.
package com.bignox.sdk.export.entity;

public class KSUserEntity {
	private String uid;
	private String accessToken;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
