// Stand-in for the Meizu game SDK (com.meizu.gamesdk): plain local behaviour, no network.
package com.meizu.gamesdk.model.callback;

import com.meizu.gamesdk.model.model.MzAccountInfo;

public interface MzLoginListener {
	void onLoginResult(int code, MzAccountInfo accountInfo, String errorMsg);
}
