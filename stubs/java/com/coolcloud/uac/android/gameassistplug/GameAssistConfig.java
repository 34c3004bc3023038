// Stand-in for the Coolpad account SDK (com.coolcloud.uac.android): plain local behaviour, no network.
package com.coolcloud.uac.android.gameassistplug;

public class GameAssistConfig {
	private boolean hideGift;

	public void setHideGift(boolean hideGift) {
		this.hideGift = hideGift;
	}
}
