// Stand-in for the Diyibo game SDK (com.dyb.gamecenter.sdk): plain local behaviour, no network.
package com.dyb.gamecenter.sdk.pay;

public interface DybSdkPayListener {
	void onSuccess();

	void onFailed(int status, String message);
}
