// Stand-in for the Samsung (iAppPay) game SDK (com.samsung.sdk / com.samsung.interfaces): plain local behaviour, no network.
package com.samsung.interfaces.callback;

import java.util.Map;

public interface ILoginResultCallback {
	void onSuccess(String signValue, Map<String, String> extras);

	void onFaild(String errorCode, String errorMessage);

	void onCanceled();
}
