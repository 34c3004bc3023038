// Stand-in for the TuanZi game SDK (com.tuanzi.pay.main): plain local behaviour, no network.
package com.tuanzi.pay.main;

public class PayInfo {
	public int price;
	public String prop_name;
	public String cp_order_id;
	public String extend_data;
	public String notify_url;
}
