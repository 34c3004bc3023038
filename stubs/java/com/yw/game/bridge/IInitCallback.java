// Stand-in for the Yuewen game SDK (com.yw.game.bridge): plain local behaviour, no network.
package com.yw.game.bridge;

public interface IInitCallback {
	void initCompleted(boolean success);
}
