// Stand-in for the Youtuan game SDK (com.youtuan.platform.open): plain local behaviour, no network.
package com.youtuan.platform.open;

public interface YTCallbackListener {
	void callback(int code);
}
