/*
 * Callback for an order request: order number and order info, or failure.
 */
package cn.welleno.sdk.gosdk.task;

public interface PayInfoListenerNew {

	public void onGotOrderNumber(String orderNumber, String order_info);

	public void onGotFail(int code,String message);
}
