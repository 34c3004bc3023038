// Stand-in for the Papa game SDK (com.papa91.pay): plain local behaviour, no network.
package com.papa91.pay.callback;

public interface PPayCallback {
	void onPayFinished(int status);
}
