// Stand-in for the Huawei HMS Agent (com.huawei.android.hms.agent / com.huawei.hms.support.api): plain local behaviour, no network.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

public class HMSAgent {
	/** What the game has called here, for a test to read. */
	public static final List<String> calls = new ArrayList<String>();
	private static String packageName;

	public static void init(Application app) {
		packageName = app.getPackageName();
	}

	public static void connect(Activity activity, ConnectHandler handler) {
		packageName = activity.getPackageName();
		handler.onConnect(0);
	}

	public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
		handler.onResult(0);
	}

	public static class Game {
		private static LoginHandler loginHandler;

		public static void login(LoginHandler handler, int forceLogin) {
			loginHandler = handler;
			handler.onResult(0, new GameUserData("hw_" + packageName));
		}

		/** The user switches account in the float window: the login handler is told. */
		public static void changeAccount() {
			loginHandler.onChange();
		}

		public static void showFloatWindow(Activity activity) {
			calls.add("showFloatWindow");
		}

		public static void hideFloatWindow(Activity activity) {
			calls.add("hideFloatWindow");
		}

		public static void savePlayerInfo(GamePlayerInfo info, SaveInfoHandler handler) {
			calls.add("savePlayerInfo:" + info.role + "," + info.rank + "," + info.area);
			handler.onResult(0);
		}
	}

	public static class Pay {
		/** Set true by a test to make pay() answer paid. */
		public static boolean paid;

		public static void pay(PayReq req, PayHandler handler) {
			calls.add("pay:" + req.requestId + "," + req.url);
			if (paid) {
				handler.onResult(0, new PayResultInfo("支付成功"));
			} else {
				handler.onResult(-1, new PayResultInfo("用户未支付"));
			}
		}
	}
}
