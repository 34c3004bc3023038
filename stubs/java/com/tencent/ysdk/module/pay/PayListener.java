// Stand-in for Tencent YSDK (com.tencent.ysdk): plain local behaviour, no network.
package com.tencent.ysdk.module.pay;

public interface PayListener {
	void OnPayNotify(PayRet ret);
}
