/*
 * Callback for an order request: the order number, or a failure code and message.
 */
package cn.welleno.sdk.gosdk.task;

public interface PayInfoListener {

	public void onGotOrderNumber(String orderNumber);

	public void onGotFail(int code,String message);
}
