// Stand-in for the Leyou/Moge game SDK (com.moge.sdk): plain local behaviour, no network.
package com.moge.sdk.listener;

public interface OnUserLogoutListener {
	void onLogoutSuccess(int resultCode, String msg);

	void onLogoutFailure(int resultCode, String msg);
}
