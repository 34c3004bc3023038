// Stand-in for the X7 (smwl) game SDK (com.smwl.smsdk): plain local behaviour, no network.
package com.smwl.smsdk.abstrat;

import com.smwl.smsdk.bean.SMUserInfo;

public interface SMLoginListener {
	void onLoginSuccess(SMUserInfo userInfo);

	void onLoginFailed(String msg);

	void onLoginCancell(String msg);

	void onLogoutSuccess();
}
