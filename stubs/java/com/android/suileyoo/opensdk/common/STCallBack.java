// Stand-in for the Yilewan STSDK (com.android.suileyoo.opensdk): plain local behaviour, no network.
package com.android.suileyoo.opensdk.common;

public interface STCallBack {
	void onSuccess(String msg);

	void onFailure(String msg, int code);
}
