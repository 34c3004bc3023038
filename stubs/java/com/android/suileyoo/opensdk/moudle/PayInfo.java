// Stand-in for the Yilewan STSDK (com.android.suileyoo.opensdk): plain local behaviour, no network.
package com.android.suileyoo.opensdk.moudle;

public class PayInfo {
	private String productOrderId;
	private String productName;
	private int productPrices;
	private String callBackUrl;
	private String ext;

	public void setProductOrderId(String productOrderId) {
		this.productOrderId = productOrderId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductPrices(int productPrices) {
		this.productPrices = productPrices;
	}

	public void setCallBackUrl(String callBackUrl) {
		this.callBackUrl = callBackUrl;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}
}
