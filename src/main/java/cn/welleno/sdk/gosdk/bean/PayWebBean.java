/*
 * Holds order and card fields and turns the order fields into query parameters on the fixed
 * web-pay URL. Both getPayUrl forms share build, which keeps the URL's own c and m parameters and
 * appends user_id, order_id, order_name and order_amount. The card form then appends card_type,
 * card_number and card_password from its arguments.
 */
package cn.welleno.sdk.gosdk.bean;

import android.net.Uri;

/**
 * Data for the web pay page (PayWebView) and the URL built from it.
 */
public class PayWebBean {
	private static final String PAY_URL = "https://api.example/interface_v2.php?c=IGoOrder&m=IWebPay";

	private int type;
	private String user_id;
	private String order_id;
	private String order_name;
	private String order_amount;
	private String card_type;
	private String card_number;
	private String card_password;

	public static String getPayUrl(PayWebBean bean) {
		return build(bean).toString();
	}

	/**
	 * The card values come from the arguments, not from this bean's card fields, so the bean's
	 * card setters do not change this URL.
	 */
	public static String getPayUrl(PayWebBean bean, String cardNumber, String cardPassword, String cardType) {
		return build(bean)
				.appendQueryParameter("card_type", cardType)
				.appendQueryParameter("card_number", cardNumber)
				.appendQueryParameter("card_password", cardPassword)
				.toString();
	}

	private static Uri.Builder build(PayWebBean bean) {
		// appendQueryParameter percent-encodes each value, so an order_name of "Gold Pack" appears
		// as Gold%20Pack.
		return Uri.parse(PAY_URL).buildUpon()
				.appendQueryParameter("user_id", bean.user_id)
				.appendQueryParameter("order_id", bean.order_id)
				.appendQueryParameter("order_name", bean.order_name)
				.appendQueryParameter("order_amount", bean.order_amount);
	}

	public int getType() {
		return type;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setOrder_name(String order_name) {
		this.order_name = order_name;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public String getCard_number() {
		return card_number;
	}

	public void setCard_number(String card_number) {
		this.card_number = card_number;
	}

	public String getCard_password() {
		return card_password;
	}

	public void setCard_password(String card_password) {
		this.card_password = card_password;
	}
}
