package cn.welleno.sdk.gosdk.task;

public interface PayInfoListenerVivo {

	public void onGotOrderInfo(String orderAmount, String orderTitle,String orderNum,String uid, String callbackUrl);

	public void onGotFail(int code, String message);
}
