// Stand-in for the iQIYI game SDK (com.iqiyi.sdk): plain local behaviour, no network.
package com.iqiyi.sdk.listener;

import com.iqiyi.sdk.platform.GameUser;

public interface LoginListener {
	void loginResult(int code, GameUser user);

	void logout();

	void exitGame();
}
