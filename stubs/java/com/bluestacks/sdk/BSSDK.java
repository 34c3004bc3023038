// Stand-in for the BlueStacks game SDK (com.bluestacks.sdk): plain local behaviour, no network.
package com.bluestacks.sdk;

import android.app.Activity;
import android.content.Intent;

import com.bluestacks.sdk.even.SDKEventReceiver;
import com.bluestacks.sdk.even.Subscribe;
import com.bluestacks.sdk.exception.BSLackActivityException;
import com.bluestacks.sdk.exception.BSNotInitException;
import com.bluestacks.sdk.openbean.BaseResponse;
import com.bluestacks.sdk.openbean.CheckTokenEntity;
import com.bluestacks.sdk.openbean.PayBlueStacksEntity;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Results are posted to the last registered receiver's {@code @Subscribe(event = N)} methods: init 1,
 * login 4 (token made from the package name), order created 7, pay 10 only if {@link #paid} else 11,
 * logout 13.
 */
public class BSSDK {
	public static boolean paid = false;
	/** The last pay parameters and lifecycle call received. */
	public static HashMap<String, String> lastPay;
	public static String lastCall;
	private static BSSDK instance;
	private SDKEventReceiver receiver;
	private boolean inited;

	public static synchronized BSSDK getInstance() {
		if (instance == null) {
			instance = new BSSDK();
		}
		return instance;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		this.receiver = receiver;
	}

	public void init(Activity activity) {
		inited = true;
		post(1, "初始化成功");
	}

	/**
	 * Posts a token made locally from the package name's hash, with no login screen or server
	 * check as in the real SDK.
	 */
	public void login(Activity activity, Object extra) {
		String id = Integer.toHexString(activity.getPackageName().hashCode());
		CheckTokenEntity entity = new CheckTokenEntity();
		entity.bs_token = "bs" + id;
		entity.bs_guid = "guid" + id;
		post(4, new BaseResponse<CheckTokenEntity>(entity));
	}

	public void pay(Activity activity, HashMap<String, String> params) {
		lastPay = params;
		PayBlueStacksEntity entity = new PayBlueStacksEntity();
		entity.orderNo = "bs" + params.get("cp_order_no");
		post(7, new BaseResponse<PayBlueStacksEntity>(entity));
		// The pay result comes only from the paid flag, not from a payment the user actually makes
		// as in the real SDK.
		if (paid) {
			post(10, "支付成功");
		} else {
			post(11, "用户取消支付");
		}
	}

	public void logout(Activity activity, Object extra) throws BSLackActivityException, BSNotInitException {
		if (activity == null) {
			throw new BSLackActivityException("activity is null");
		}
		if (!inited) {
			throw new BSNotInitException("sdk not init");
		}
		post(13, null);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		lastCall = "onActivityResult";
	}

	private void post(int event, Object arg) {
		if (receiver == null) {
			return;
		}
		for (Method m : receiver.getClass().getDeclaredMethods()) {
			Subscribe s = m.getAnnotation(Subscribe.class);
			if (s == null || s.event() != event) {
				continue;
			}
			try {
				m.setAccessible(true);
				if (m.getParameterTypes().length == 0) {
					m.invoke(receiver);
				} else {
					m.invoke(receiver, arg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
