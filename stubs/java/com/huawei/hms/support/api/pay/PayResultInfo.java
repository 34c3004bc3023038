// Stand-in for the Huawei HMS Agent (com.huawei.android.hms.agent / com.huawei.hms.support.api): plain local behaviour, no network.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
	private String errMsg;

	public PayResultInfo(String errMsg) {
		this.errMsg = errMsg;
	}

	public String getErrMsg() {
		return errMsg;
	}

	@Override
	public String toString() {
		return "PayResultInfo{errMsg=" + errMsg + "}";
	}
}
