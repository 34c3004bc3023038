// Stand-in for the 360 game SDK (com.qihoo.gamecenter.sdk): plain local behaviour, no network.
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}
