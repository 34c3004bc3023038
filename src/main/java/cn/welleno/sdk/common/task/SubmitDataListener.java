/*
 * Submit result: parsed server data on success, or an error code and message.
 */
package cn.welleno.sdk.common.task;

import cn.welleno.sdk.gosdk.bean.GameCenterInfo;

/**
 * 提交角色数据的结果回调
 */
public interface SubmitDataListener {
	void onSubmitFinish(GameCenterInfo result);

	void onGotFail(int netErrorCode, String netErrorMsg);
}
