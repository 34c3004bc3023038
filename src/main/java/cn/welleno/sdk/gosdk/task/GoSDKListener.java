/*
 * Result of GoSDKTask: a server state code, or a local failure.
 */
package cn.welleno.sdk.gosdk.task;

public interface GoSDKListener {

	public void onGameActivation(int code, String message);

	public void onGotFail(int errCode, String errMsg);
}
