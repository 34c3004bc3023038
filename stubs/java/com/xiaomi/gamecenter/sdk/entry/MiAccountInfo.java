// Stand-in for the Xiaomi game SDK (com.xiaomi.gamecenter.sdk): plain local behaviour, no network.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
	private long uid;
	private String sessionId;
	private String nikename;

	public MiAccountInfo(long uid, String sessionId, String nikename) {
		this.uid = uid;
		this.sessionId = sessionId;
		this.nikename = nikename;
	}

	public long getUid() {
		return uid;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getNikename() {
		return nikename;
	}
}
