// Stand-in for the Meizu game SDK (com.meizu.gamesdk): plain local behaviour, no network.
package com.meizu.gamesdk.model.callback;

public interface MzExitListener {
	void callback(int code, String msg);
}
