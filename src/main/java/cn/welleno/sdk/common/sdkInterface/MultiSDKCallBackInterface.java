/*
 * Hands a channel the listener for its account switch and logout events.
 */
package cn.welleno.sdk.common.sdkInterface;

import cn.welleno.api.SDKCallBackListener;

/**
 * 渠道的账号切换、退出事件通过此监听回调给游戏
 */
public interface MultiSDKCallBackInterface {
	void setCallBackListener(SDKCallBackListener listener);
}
