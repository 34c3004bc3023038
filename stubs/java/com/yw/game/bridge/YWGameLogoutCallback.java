// Stand-in for the Yuewen game SDK (com.yw.game.bridge): plain local behaviour, no network.
package com.yw.game.bridge;

public interface YWGameLogoutCallback {
	void logoutSuccessed();

	void logoutError(String msg);

	void logoutCanceled();
}
