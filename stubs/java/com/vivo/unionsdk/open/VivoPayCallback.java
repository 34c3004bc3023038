// Stand-in for the vivo union game SDK (com.vivo.unionsdk.open): plain local behaviour, no network.
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
	void onVivoPayResult(String transNo, boolean isSucc, String errorCode);
}
