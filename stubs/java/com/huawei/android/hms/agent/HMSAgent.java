// Stand-in for the Huawei HMS Agent (com.huawei.android.hms.agent / com.huawei.hms.support.api): plain local behaviour, no network.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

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
		public static void login(LoginHandler handler, int forceLogin) {
			handler.onResult(0, new GameUserData("hw_" + packageName));
		}

		public static void showFloatWindow(Activity activity) {
		}

		public static void hideFloatWindow(Activity activity) {
		}

		public static void savePlayerInfo(GamePlayerInfo info, SaveInfoHandler handler) {
			handler.onResult(0);
		}
	}

	public static class Pay {
		/** Set true by a test to make pay() answer paid. */
		public static boolean paid;

		public static void pay(PayReq req, PayHandler handler) {
			if (paid) {
				handler.onResult(0, new PayResultInfo("支付成功"));
			} else {
				handler.onResult(-1, new PayResultInfo("用户未支付"));
			}
		}
	}
}
