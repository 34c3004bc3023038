// Stand-in for the Huawei HMS Agent (com.huawei.android.hms.agent / com.huawei.hms.support.api): plain local behaviour, no network.
package com.huawei.hms.support.api.entity.pay;

public class PayReq {
	public String productName;
	public String productDesc;
	public String applicationID;
	public String merchantId;
	public String requestId;
	public String amount;
	public String merchantName;
	public String country;
	public String currency;
	public int sdkChannel;
	public String serviceCatalog;
	public String url;
	public String sign;
}
