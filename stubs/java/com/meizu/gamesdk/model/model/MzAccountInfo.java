// Stand-in for the Meizu game SDK (com.meizu.gamesdk): plain local behaviour, no network.
package com.meizu.gamesdk.model.model;

public class MzAccountInfo {
	private String uid;
	private String session;
	private String name;

	public MzAccountInfo(String uid, String session, String name) {
		this.uid = uid;
		this.session = session;
		this.name = name;
	}

	public String getUid() {
		return uid;
	}

	public String getSession() {
		return session;
	}

	public String getName() {
		return name;
	}
}
