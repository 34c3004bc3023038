/*
 * Callback taking order number, key, amount, transaction number and signature, or failure.
 */
package cn.welleno.sdk.gosdk.task;

public interface PayInfoListenerVivo {

	public void onGotOrderInfo(String orderNumber, String accessKey, String orderAmount, String transNo, String signature);

	public void onGotFail(int code, String message);
}
