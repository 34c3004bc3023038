/*
 * Outcome callback: a Bundle on success, or a code and message on failure.
 */
package cn.welleno.api;

import android.os.Bundle;

/**
 * 登录、支付、退出等接口的结果回调
 */
public interface ResultListener {
	void onSuccess(Bundle dataInfo);

	void onFailture(int code, String msg);
}
