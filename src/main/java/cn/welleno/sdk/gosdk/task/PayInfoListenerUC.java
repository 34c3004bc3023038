/*
 * Callback taking six order fields including a sign, or a failure code.
 */
package cn.welleno.sdk.gosdk.task;

public interface PayInfoListenerUC {

	public void onGotOrderNumber(String callbackInfo, String amount, String notifyUrl, String cpOrderId, String accountId, String sign);

	public void onGotFail(int code,String message);
}
