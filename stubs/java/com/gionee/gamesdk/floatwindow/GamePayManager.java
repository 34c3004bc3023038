// Stand-in for the Gionee/Amigo game SDK (com.gionee): plain local behaviour, no network.
package com.gionee.gamesdk.floatwindow;

import android.app.Activity;

/** pay answers through the order's own callback: fail unless {@link #paid}. */
public class GamePayManager {
	public static boolean paid = false;
	/** The last order pay() got. */
	public static GameOrder lastOrder;
	private static GamePayManager instance;

	public static synchronized GamePayManager getInstance() {
		if (instance == null) {
			instance = new GamePayManager();
		}
		return instance;
	}

	public void pay(Activity activity, GameOrder order, String appSecret) {
		lastOrder = order;
		GamePayCallBack cb = order.mGamePayCallback;
		if (cb == null) {
			return;
		}
		cb.onCreateOrderSuccess("gn" + order.mOutOrderNo);
		if (paid) {
			cb.onPaySuccess();
		} else {
			cb.onPayFail(new Exception("用户取消支付"));
		}
	}
}
