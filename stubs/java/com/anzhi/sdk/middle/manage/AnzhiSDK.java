// Stand-in for the Anzhi game SDK (com.anzhi.sdk.middle): plain local behaviour, no network.
package com.anzhi.sdk.middle.manage;

import android.app.Activity;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Every result goes to the GameCallBack given to init: tag 3 init done, tag 0 login (code 200 with a
 * cptoken made from the app key and package name), tag 2 pay (payStatus 1 only if {@link #paid},
 * else 0), tag 4 exit (killSelf false). {@link #callBack} is also where the SDK's own screens send tag 1
 * (account switched); {@link #calls} lists the float window, role and lifecycle calls the SDK got.
 */
public class AnzhiSDK {
	public static boolean paid = false;
	public static final List<String> calls = new ArrayList<>();
	/** The last order pay() got, decrypted with the app secret. */
	public static String lastOrder;
	private static AnzhiSDK instance;
	public GameCallBack callBack;
	private String appKey, appSecret;
	private int orders;

	public static synchronized AnzhiSDK getInstance() {
		if (instance == null) {
			instance = new AnzhiSDK();
		}
		return instance;
	}

	public void init(Activity activity, String appKey, String appSecret, GameCallBack callBack) {
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.callBack = callBack;
		callBack.callBack(3, "{}");
	}

	public void login(Activity activity) {
		if (callBack == null) {
			return;
		}
		String token = "az" + Integer.toHexString((appKey + "|" + activity.getPackageName()).hashCode());
		callBack.callBack(0, "{\"code\":200,\"cptoken\":\"" + token + "\"}");
	}

	public void pay(String data, String md5) {
		if (callBack == null) {
			return;
		}
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(appSecret.getBytes(StandardCharsets.UTF_8), 24), "DESede"));
			lastOrder = new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			lastOrder = null;
		}
		String orderId = "az" + (++orders) + Integer.toHexString(String.valueOf(data).hashCode());
		callBack.callBack(2, "{\"payStatus\":" + (paid ? 1 : 0) + ",\"orderId\":\"" + orderId + "\"}");
	}

	public void exitGame(Activity activity) {
		if (callBack != null) {
			callBack.callBack(4, "{\"killSelf\":false}");
		}
	}

	public void addPop(Activity activity) {
		calls.add("addPop");
	}

	public void closeSDKActivity() {
	}

	public void subGameInfo(String info) {
		calls.add("subGameInfo " + info);
	}

	public void setPopVisible(Activity activity, boolean visible) {
		calls.add("setPopVisible " + visible);
	}

	public void onStartInvoked() {
		calls.add("onStartInvoked");
	}

	public void onStopInvoked() {
		calls.add("onStopInvoked");
	}

	public void onResumeInvoked() {
		calls.add("onResumeInvoked");
	}

	public void onPauseInvoked() {
		calls.add("onPauseInvoked");
	}

	public void onDestoryInvoked() {
		calls.add("onDestoryInvoked");
	}

	public void onNewIntentInvoked(Intent intent) {
		calls.add("onNewIntentInvoked");
	}
}
