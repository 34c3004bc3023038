// Stand-in for the OPPO game SDK (com.nearme.game.sdk): plain local behaviour, no network.
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

public class GameCenterSDK {
	/** Set true by a test to make doPay()/doSinglePay() answer paid. */
	public static boolean paid;
	/** Set true by a test to make login answer a failure. */
	public static boolean failLogin;
	/** What the game's calls handed to the SDK, in order. */
	public static final List<String> calls = new ArrayList<String>();
	private static final GameCenterSDK INSTANCE = new GameCenterSDK();
	private String appSecret;
	private String ssoid;

	public static void init(String appSecret, Context context) {
		INSTANCE.appSecret = appSecret;
	}

	public static GameCenterSDK getInstance() {
		return INSTANCE;
	}

	public void doLogin(Context context, ApiCallback callback) {
		if (failLogin) {
			callback.onFailure("登录失败", -1);
			return;
		}
		ssoid = "oppo_" + context.getPackageName();
		callback.onSuccess("登录成功");
	}

	public void doGetTokenAndSsoid(ApiCallback callback) {
		try {
			JSONObject json = new JSONObject();
			json.put("token", "token_" + appSecret + "_" + ssoid);
			json.put("ssoid", ssoid);
			json.put("channel", "0");
			json.put("adId", "0");
			callback.onSuccess(json.toString());
		} catch (JSONException e) {
			callback.onFailure(e.getMessage(), -1);
		}
	}

	public void doGetUserInfo(ReqUserInfoParam param, ApiCallback callback) {
		callback.onSuccess("{\"ssoid\":\"" + param.getSsoid() + "\"}");
	}

	/**
	 * Answers at once from the paid flag and ignores the context and PayInfo, unlike the vendor
	 * SDK, which shows its payment screen and charges the given order before answering.
	 */
	public void doPay(Context context, PayInfo payInfo, SinglePayCallback callback) {
		if (paid) {
			callback.onSuccess("支付成功");
		} else {
			callback.onFailure("用户取消支付", -1);
		}
	}

	public void doSinglePay(Context context, PayInfo payInfo, SinglePayCallback callback) {
		doPay(context, payInfo, callback);
	}

	public void doReportUserGameInfoData(ReportUserGameInfoParam param, ApiCallback callback) {
		calls.add("doReportUserGameInfoData " + param);
		callback.onSuccess("上报成功");
	}

	public void onExit(Activity activity, GameExitCallback callback) {
		callback.exitGame();
	}
}
