/*
 * The channel's own account switch, given the current user and reporting through a ResultListener.
 */
package cn.welleno.sdk.common.sdkInterface;

import android.content.Context;

import cn.welleno.api.ResultListener;
import cn.welleno.api.UserInfo;

/**
 * 渠道自己的切换账号接口
 */
public interface MultiSDKSwitchAccountInterface {
	void switchAccount(Context context, UserInfo userInfo, ResultListener listener);
}
