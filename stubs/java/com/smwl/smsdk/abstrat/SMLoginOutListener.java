// Stand-in for the X7 (smwl) game SDK (com.smwl.smsdk): plain local behaviour, no network.
package com.smwl.smsdk.abstrat;

public interface SMLoginOutListener {
	void loginOutSuccess();

	void loginOutFail(String msg);

	void loginOutCancel();
}
