package cn.welleno.sdk.gosdk.task;

public interface PayInfoListenerUC {

	public void onGotOrderNumber(String accountId,String cpId, String callbackInfo, String data, String inputSign, String productName);

	public void onGotFail(int code,String message);
}
