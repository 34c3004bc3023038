/*
 * Callback for the gosdk UserInfoTask; a null user signals a cancelled request.
 */
package cn.welleno.sdk.gosdk.task;

import cn.welleno.sdk.gosdk.bean.UserInfoBean;

public interface UserInfoListener {

	public void onGotUserInfo(UserInfoBean userInfo);

	public void onGotFail(int code,String message);
}
