// Stand-in for the Coolpad account SDK (com.coolcloud.uac.android): plain local behaviour, no network.
package com.coolcloud.uac.android.api;

public class ErrInfo {
	private String message;

	public ErrInfo(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "ErrInfo{message=" + message + "}";
	}
}
