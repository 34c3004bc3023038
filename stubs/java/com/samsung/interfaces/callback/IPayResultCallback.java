// Stand-in for the Samsung (iAppPay) game SDK (com.samsung.sdk / com.samsung.interfaces): plain local behaviour, no network.
package com.samsung.interfaces.callback;

public interface IPayResultCallback {
	void onPayResult(int resultCode, String signValue, String resultInfo);
}
