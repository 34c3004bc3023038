// Stand-in for Tencent YSDK (com.tencent.ysdk): plain local behaviour, no network.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.List;

public class YSDKApi {
	/** Set by a test to make buyGoods/recharge answer paid (payState 0); otherwise they answer payState 1 (cancelled). */
	public static boolean paid;
	/** What the SDK was told (lifecycle, intents), in order. */
	public static final List<String> calls = new ArrayList<String>();
	private static String packageName = "";
	private static UserListener userListener;
	private static BuglyListener buglyListener;
	/** The remembered login; null after logout. */
	private static UserLoginRet record;

	public static void onCreate(Activity activity) {
		calls.add("onCreate");
		packageName = activity.getPackageName();
	}

	public static void handleIntent(Intent intent) {
		calls.add("handleIntent");
	}

	public static void setUserListener(UserListener listener) {
		userListener = listener;
	}

	public static void setBuglyListener(BuglyListener listener) {
		buglyListener = listener;
	}

	/** Signs in on the chosen platform (QQ = 1, WX = 2) with ids made from the package name. */
	public static void login(ePlatform platform) {
		UserLoginRet ret = new UserLoginRet();
		ret.flag = 0;
		ret.platform = platform == ePlatform.QQ ? 1 : 2;
		ret.open_id = platform.name().toLowerCase() + "-" + Integer.toHexString(packageName.hashCode());
		ret.pf = "desktop_m_" + platform.name().toLowerCase();
		ret.pf_key = "pfkey-" + ret.open_id;
		ret.setAccessToken("access-" + ret.open_id);
		ret.setPayToken(ret.platform == 1 ? "pay-" + ret.open_id : "");
		record = ret;
		if (userListener != null) userListener.OnLoginNotify(ret);
	}

	/** Fills ret from the remembered login (left empty when none) and returns its platform, 0 when none. */
	public static int getLoginRecord(UserLoginRet ret) {
		if (record == null) return 0;
		ret.flag = record.flag;
		ret.platform = record.platform;
		ret.open_id = record.open_id;
		ret.pf = record.pf;
		ret.pf_key = record.pf_key;
		ret.setAccessToken(record.getAccessToken());
		ret.setPayToken(record.getPayToken());
		return record.platform;
	}

	public static void logout() {
		record = null;
	}

	/** The remembered login expires while the game runs (no project caller; for tests): flag 3100. */
	public static void expireLogin() {
		record = null;
		UserLoginRet ret = new UserLoginRet();
		ret.flag = 3100;
		if (userListener != null) userListener.OnLoginNotify(ret);
	}

	public static void buyGoods(boolean isCanChange, String zoneId, PayItem item, String appKey, byte[] appResData,
			String midasExt, String ysdkExt, PayListener listener) {
		pay(item.price * item.num, ysdkExt, listener);
	}

	public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData, String ysdkExt,
			PayListener listener) {
		pay(Integer.parseInt(saveValue), ysdkExt, listener);
	}

	private static void pay(int num, String ext, PayListener listener) {
		PayRet ret = new PayRet();
		ret.ret = 0;
		ret.payState = paid ? 0 : 1;
		ret.realSaveNum = paid ? num : 0;
		ret.payChannel = 0;
		ret.provideState = paid ? 0 : -1;
		ret.extendInfo = ext;
		listener.OnPayNotify(ret);
	}

	public static void onResume(Activity activity) {
		calls.add("onResume");
	}

	public static void onPause(Activity activity) {
		calls.add("onPause");
	}

	public static void onStop(Activity activity) {
		calls.add("onStop");
	}

	public static void onDestroy(Activity activity) {
		calls.add("onDestroy");
	}

	public static void onRestart(Activity activity) {
		calls.add("onRestart");
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		calls.add("onActivityResult");
	}
}
