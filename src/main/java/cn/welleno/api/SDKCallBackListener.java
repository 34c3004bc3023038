package cn.welleno.api;

/**
 * 渠道账号事件回调（2006 切换账号，2007 退出账号）
 */
public interface SDKCallBackListener {
	void onCallBack(int code, String msg);
}
