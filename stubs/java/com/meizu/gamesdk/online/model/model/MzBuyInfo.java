// Stand-in for the Meizu game SDK (com.meizu.gamesdk): plain local behaviour, no network.
package com.meizu.gamesdk.online.model.model;

import android.os.Bundle;

public class MzBuyInfo {
	private final Bundle bundle = new Bundle();

	public MzBuyInfo setBuyCount(int count) {
		bundle.putInt("buy_amount", count);
		return this;
	}

	public MzBuyInfo setCpUserInfo(String info) {
		bundle.putString("user_info", info);
		return this;
	}

	public MzBuyInfo setOrderAmount(String amount) {
		bundle.putString("total_price", amount);
		return this;
	}

	public MzBuyInfo setOrderId(String orderId) {
		bundle.putString("cp_order_id", orderId);
		return this;
	}

	public MzBuyInfo setPerPrice(String price) {
		bundle.putString("product_per_price", price);
		return this;
	}

	public MzBuyInfo setProductBody(String body) {
		bundle.putString("product_body", body);
		return this;
	}

	public MzBuyInfo setProductId(String productId) {
		bundle.putString("product_id", productId);
		return this;
	}

	public MzBuyInfo setProductSubject(String subject) {
		bundle.putString("product_subject", subject);
		return this;
	}

	public MzBuyInfo setProductUnit(String unit) {
		bundle.putString("product_unit", unit);
		return this;
	}

	public MzBuyInfo setSign(String sign) {
		bundle.putString("sign", sign);
		return this;
	}

	public MzBuyInfo setSignType(String signType) {
		bundle.putString("sign_type", signType);
		return this;
	}

	public MzBuyInfo setCreateTime(long time) {
		bundle.putLong("create_time", time);
		return this;
	}

	public MzBuyInfo setAppid(String appId) {
		bundle.putString("app_id", appId);
		return this;
	}

	public MzBuyInfo setUserUid(String uid) {
		bundle.putString("uid", uid);
		return this;
	}

	public MzBuyInfo setPayType(int payType) {
		bundle.putInt("pay_type", payType);
		return this;
	}

	public Bundle toBundle() {
		return bundle;
	}
}
