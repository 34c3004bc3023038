// Stand-in for the X7 (smwl) game SDK (com.smwl.smsdk): plain local behaviour, no network.
package com.smwl.smsdk.abstrat;

public interface SMPayListener {
	void onPaySuccess(Object msg);

	void onPayFailed(Object msg);

	void onPayCancell(Object msg);
}
