/*
 * Channel hook for reporting the current game role's data.
 */
package cn.welleno.sdk.common.sdkInterface;

import android.content.Context;

import cn.welleno.api.UserInfo;

/**
 * 提交游戏角色数据到渠道
 */
public interface MultiSDKDataInterface {
	void submitRoleData(Context context, UserInfo userInfo);
}
