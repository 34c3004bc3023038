// Stand-in for the 4399 operate SDK (cn.m4399.operate): plain local behaviour, no network.
package cn.m4399.operate;

public class User {
	private String uid;
	private String state;

	public User(String uid, String state) {
		this.uid = uid;
		this.state = state;
	}

	public String getUid() {
		return uid;
	}

	public String getState() {
		return state;
	}

	@Override
	public String toString() {
		return "User{uid=" + uid + ", state=" + state + "}";
	}
}
