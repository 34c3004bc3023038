// Stand-in for the Gionee/Amigo game SDK (com.gionee): plain local behaviour, no network.
package com.gionee.gamesdk.floatwindow;

public interface GamePayCallBack {
	void onCreateOrderSuccess(String orderSerialNo);

	void onPaySuccess();

	void onPayFail(Exception e);
}
