// Stand-in for the iQIYI game SDK (com.iqiyi.sdk): plain local behaviour, no network.
package com.iqiyi.sdk.listener;

public interface GamePlatformInitListener {
	void onSuccess();

	void onFail(String message);
}
