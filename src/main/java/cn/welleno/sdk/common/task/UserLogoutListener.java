/*
 * Result of UserLogoutTask: any server state code, or a local failure.
 */
package cn.welleno.sdk.common.task;

/**
 * 退出登录的结果回调；onFail 的 -101 表示请求被取消
 */
public interface UserLogoutListener {
	void onFinish(int code, String msg);

	void onFail(int netErrorCode, String netErrorMsg);
}
