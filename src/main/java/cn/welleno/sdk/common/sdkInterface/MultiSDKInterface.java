/*
 * Core contract each channel adapter implements: login and pay report through a ResultListener,
 * while logout reports through an SDKCallBackListener and also receives the current user.
 */
package cn.welleno.sdk.common.sdkInterface;

import android.content.Context;

import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;

/**
 * 每个渠道都要实现的登录、支付、退出接口
 */
public interface MultiSDKInterface {
	void login(Context context, ResultListener listener);

	void pay(Context context, PayInfo payInfo, ResultListener listener);

	void logout(Context context, UserInfo userInfo, SDKCallBackListener listener);
}
