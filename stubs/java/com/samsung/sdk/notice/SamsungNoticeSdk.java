// Stand-in for the Samsung (iAppPay) game SDK (com.samsung.sdk / com.samsung.interfaces): plain local behaviour, no network.
package com.samsung.sdk.notice;

import android.app.Activity;

import com.samsung.sdk.notice.callback.SamsungNoticeLoginCallback;
import com.samsung.sdk.notice.callback.SamsungNoticeQuitCallback;

public class SamsungNoticeSdk {

	public static void showLoginNotice(Activity activity, String appId, String signData, SamsungNoticeLoginCallback callback) {
		callback.noticeLoginCallBack(0, "");
	}

	/** Answers 2: the user confirmed quitting. */
	public static void showQuitNotice(Activity activity, SamsungNoticeQuitCallback callback) {
		callback.noticeQuitCallBack(2, "退出游戏");
	}
}
