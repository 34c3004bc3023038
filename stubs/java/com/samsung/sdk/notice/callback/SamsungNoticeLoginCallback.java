// Stand-in for the Samsung (iAppPay) game SDK (com.samsung.sdk / com.samsung.interfaces): plain local behaviour, no network.
package com.samsung.sdk.notice.callback;

public interface SamsungNoticeLoginCallback {
	void noticeLoginCallBack(int result, String msg);
}
