// Stand-in for the OPPO game SDK (com.nearme.game.sdk): plain local behaviour, no network.
package com.nearme.game.sdk.common.model.biz;

public class PayInfo {
	private String order;
	private String attach;
	private int amount;
	private String productDesc;
	private String productName;
	private boolean showCpSmsChannel;
	private String callbackUrl;

	public PayInfo(String order, String attach, int amount) {
		this.order = order;
		this.attach = attach;
		this.amount = amount;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setShowCpSmsChannel(boolean showCpSmsChannel) {
		this.showCpSmsChannel = showCpSmsChannel;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	@Override
	public String toString() {
		return "PayInfo{order=" + order + ", amount=" + amount + ", productName=" + productName + "}";
	}
}
