// Stand-in for the Coolpad pay SDK (com.yulong.android.paysdk): plain local behaviour, no network.
package com.yulong.android.paysdk.base.common;

public class CoolPayResult {
	private int resultStatus;
	private String result;

	public CoolPayResult(int resultStatus, String result) {
		this.resultStatus = resultStatus;
		this.result = result;
	}

	public int getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
