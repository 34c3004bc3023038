// Stand-in for Tencent YSDK (com.tencent.ysdk): plain local behaviour, no network.
package com.tencent.ysdk.module.pay;

public class PayItem {
	public String id;
	public String name;
	public String desc;
	public int price;
	public int num;
}
