// Stand-in for the Papa game SDK (com.papa91.pay): plain local behaviour, no network.
package com.papa91.pay.pa.business;

public class LoginResult {
	private int code;
	private int openUid;
	private String token;
	private String message;

	public LoginResult(int code, int openUid, String token, String message) {
		this.code = code;
		this.openUid = openUid;
		this.token = token;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public int getOpenUid() {
		return openUid;
	}

	public String getToken() {
		return token;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "LoginResult{code=" + code + ", openUid=" + openUid + ", message=" + message + "}";
	}
}
