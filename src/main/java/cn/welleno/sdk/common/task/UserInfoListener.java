/*
 * Callback for the common UserInfoTask: a server user on state.code 1, otherwise a code and
 * message.
 */
package cn.welleno.sdk.common.task;

import cn.welleno.sdk.common.SdkUserInfo;

/**
 * 渠道登录后向服务器查询用户的结果回调；取消时 userInfo 为 null
 */
public interface UserInfoListener {
	void onGotUserInfo(SdkUserInfo userInfo);

	void onGotFail(int netErrorCode, String netErrorMsg);
}
