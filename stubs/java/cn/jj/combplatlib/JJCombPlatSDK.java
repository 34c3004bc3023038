// Stand-in for the JJ combined platform SDK (cn.jj.combplatlib): plain local behaviour, no network.
package cn.jj.combplatlib;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * openPayMethodActivity answers "" (page closed) unless {@link #paid}; when paid it answers a goods
 * detail built from the goods info, and placeOrder then finishes with 100 (success). {@link #calls}
 * lists the lifecycle calls the SDK got.
 */
public class JJCombPlatSDK {
	public static boolean paid = false;
	public static final List<String> calls = new ArrayList<>();
	private static IPaymentCallback callback;

	public static void initSDK(Activity activity) {
		calls.add("initSDK");
	}

	public static void openPayMethodActivity(Activity activity, String goodsInfo, IPaymentCallback cb) {
		callback = cb;
		if (!paid || goodsInfo == null) {
			cb.onCatchGoodsInfo("");
			return;
		}
		try {
			JSONObject goods = new JSONObject(goodsInfo);
			JSONObject detail = new JSONObject();
			detail.put("PayMethodID", 1);
			detail.put("QuotationType", 1);
			detail.put("GoodsID", toInt(goods.optString("GoodsID")));
			detail.put("GoodsAmount", toInt(goods.optString("GoodsAmount")));
			detail.put("MoneyType", 1);
			detail.put("MoneyAmount", (int) Math.round(goods.optDouble("ShownMoney", 0)));
			detail.put("AppSchemeID", 1);
			cb.onCatchGoodsInfo(detail.toString());
		} catch (Exception e) {
			cb.onCatchGoodsInfo("");
		}
	}

	public static void placeOrder(Activity activity, String orderParam, String orderNumber) {
		if (callback == null) {
			return;
		}
		if (paid && orderParam != null && orderParam.length() > 0) {
			callback.onPayFinish(100, "支付成功", orderParam);
		} else {
			callback.onPayFinish(101, "支付失败", orderParam);
		}
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return 0;
		}
	}
}
