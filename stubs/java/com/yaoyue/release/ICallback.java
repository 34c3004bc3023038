// Stand-in for the yxf (YaoYue) release SDK (com.yaoyue.release): plain local behaviour, no network.
package com.yaoyue.release;

import com.yaoyue.release.model.UserInfoModel;

public interface ICallback {
	void initSuccess();

	void paySuccess(String orderId);

	void onError(int type, String msg);

	void logoutSuccess();

	void loginSuccess(UserInfoModel userInfoModel);

	void setGameInfoSuccess(String loginTime);

	void exitSuccess();

	void createRoleSuccess();
}
