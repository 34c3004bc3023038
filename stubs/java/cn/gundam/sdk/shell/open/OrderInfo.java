// Stand-in for the UC (Ali) game SDK (cn.uc.gamesdk, cn.gundam.sdk.shell): plain local behaviour, no network.
package cn.gundam.sdk.shell.open;

public class OrderInfo {
	private String orderId;
	private String orderAmount;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	@Override
	public String toString() {
		return "OrderInfo{orderId=" + orderId + ", orderAmount=" + orderAmount + "}";
	}
}
