// Stand-in for the UC (Ali) game SDK (cn.uc.gamesdk, cn.gundam.sdk.shell): plain local behaviour, no network.
package cn.gundam.sdk.shell.open;

public class ParamInfo {
	private int gameId;
	private UCOrientation orientation;
	private boolean enablePayHistory;
	private boolean enableUserChange;

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	public void setEnablePayHistory(boolean enablePayHistory) {
		this.enablePayHistory = enablePayHistory;
	}

	public void setEnableUserChange(boolean enableUserChange) {
		this.enableUserChange = enableUserChange;
	}
}
