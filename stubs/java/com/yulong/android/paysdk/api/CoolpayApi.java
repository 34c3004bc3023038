// Stand-in for the Coolpad pay SDK (com.yulong.android.paysdk): plain local behaviour, no network.
package com.yulong.android.paysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.yulong.android.paysdk.base.IPayResult;
import com.yulong.android.paysdk.base.common.CoolPayResult;
import com.yulong.android.paysdk.base.common.CoolYunAccessInfo;
import com.yulong.android.paysdk.base.common.PayInfo;

/** startPay answers status 0 only if {@link #paid}, else -2 (cancelled). */
public class CoolpayApi {
	public static boolean paid = false;
	/** The last pay info received. */
	public static PayInfo lastPay;

	public static CoolpayApi createCoolpayApi(Activity activity, String appId) {
		return new CoolpayApi();
	}

	public void startPay(Activity activity, PayInfo payInfo, CoolYunAccessInfo accessInfo, IPayResult result,
			int payType, int screen) {
		lastPay = payInfo;
		if (paid) {
			result.onResult(new CoolPayResult(0, "支付成功"));
		} else {
			result.onResult(new CoolPayResult(-2, "取消支付"));
		}
	}

	public void onPayResult(int requestCode, int resultCode, Intent data) {
	}
}
