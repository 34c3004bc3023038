// Stand-in for the Nubia game SDK (cn.nubia.nbgame.sdk): plain local behaviour, no network.
package cn.nubia.nbgame.sdk.entities;

public class AppInfo {
	private int appId;
	private String appKey;
	private int channelId;
	private int orientation;
	private boolean canUseAdjunct;

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setCanUseAdjunct(boolean canUseAdjunct) {
		this.canUseAdjunct = canUseAdjunct;
	}
}
