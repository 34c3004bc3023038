// Stand-in for the vivo union game SDK (com.vivo.unionsdk.open): plain local behaviour, no network.
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
	void onVivoAccountLogin(String userName, String openId, String authToken);

	void onVivoAccountLoginCancel();

	void onVivoAccountLogout(int requestCode);
}
