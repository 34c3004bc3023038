// Stand-in for the OPPO game SDK (com.nearme.game.sdk): plain local behaviour, no network.
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
	void exitGame();
}
