// Stand-in for the Huawei HMS Agent (com.huawei.android.hms.agent / com.huawei.hms.support.api): plain local behaviour, no network.
package com.huawei.hms.support.api.entity.game;

public class GameUserData {
	private String playerId;

	public GameUserData(String playerId) {
		this.playerId = playerId;
	}

	public String getPlayerId() {
		return playerId;
	}

	@Override
	public String toString() {
		return "GameUserData{playerId=" + playerId + "}";
	}
}
