// Stand-in for the Samsung (iAppPay) game SDK (com.samsung.sdk / com.samsung.interfaces): plain local behaviour, no network.
package com.samsung.sdk.notice.main;

public class SamsungNoticeSignUtils {

	public static String getNoticeParams(String appId, String packageName, String appSecret) {
		return "appid=" + appId + "&packagename=" + packageName;
	}
}
